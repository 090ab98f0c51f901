// Stand-in for Minecraft's TargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.*;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.isAlive() && target.level() == mob.level()
            && !(target instanceof Player player && (player.isCreative() || player.isSpectator()))
            && mob.distanceToSqr(target) <= getFollowDistance() * getFollowDistance();
    }

    /**
     * No team check or time-out on losing sight, which Minecraft's applies.
     */
    @Override public boolean canContinueToUse() { return canAttack(mob.getTarget()); }
    @Override public void stop() { mob.setTarget(null); }
}
