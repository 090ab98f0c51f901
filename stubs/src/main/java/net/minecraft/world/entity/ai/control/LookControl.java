// Stand-in for Minecraft's LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class LookControl {
    protected final Mob mob;
    private double x;
    private double y;
    private double z;
    private float yMax;
    private float xMax;
    private boolean looking;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMax, xMax); }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yMax = yMax;
        this.xMax = xMax;
        looking = true;
    }

    /**
     * Idle, the head stays put, while Minecraft's turns it back toward the body and keeps a target
     * for two ticks, not one.
     */
    public void tick() {
        if (!looking) return;
        looking = false;
        double dx = x - mob.getX(), dy = y - mob.getEyeY(), dz = z - mob.getZ();
        mob.setYHeadRot(MoveControl.rotlerp(mob.getYHeadRot(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90, yMax));
        mob.setXRot(MoveControl.rotlerp(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), xMax));
    }
}
