// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /**
     * Always succeeds and heads straight for the point, while Minecraft's builds a path and
     * returns false when none is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public void stop() { target = null; }
    public boolean isDone() { return target == null; }
    public void setCanFloat(boolean canFloat) {}

    public void tick() {
        if (target == null) return;
        Vec3 offset = target.subtract(mob.position());
        if (offset.horizontalDistanceSqr() < 0.25 && Math.abs(offset.y) < 1) stop();
        else mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
