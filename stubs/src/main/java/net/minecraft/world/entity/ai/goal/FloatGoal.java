// Stand-in for Minecraft's FloatGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    /**
     * Pushes straight up each tick, where Minecraft's makes the mob jump at random.
     */
    @Override public void tick() { mob.addDeltaMovement(new Vec3(0, 0.04, 0)); }
}
