// Stand-in for Minecraft's ServerBossEvent.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    /**
     * Keeps the bar in the player's own set rather than sending an add packet, which Minecraft
     * does for a visible bar.
     */
    public void addPlayer(ServerPlayer player) { if (players.add(player) && visible) player.bossBars.add(this); }
    public void removePlayer(ServerPlayer player) { if (players.remove(player)) player.bossBars.remove(this); }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (ServerPlayer player : players) {
            if (visible) player.bossBars.add(this);
            else player.bossBars.remove(this);
        }
    }
}
