// Stand-in for Minecraft's PiglinAi.
package net.minecraft.world.entity.monster.piglin;

import java.util.*;
import net.minecraft.world.entity.player.*;

public final class PiglinAi {
    public static final List<Player> ANGERED_AT = new ArrayList<>();

    /**
     * Only records the player, and no piglins are angered.
     */
    public static void angerNearbyPiglins(Player player, boolean requireLineOfSight) { ANGERED_AT.add(player); }

    private PiglinAi() {}
}
