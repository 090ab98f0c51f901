// Stand-in for Minecraft's FlyingMoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        boolean wasMoving = moving;
        moving = false;
        if (wasMoving) mob.setNoGravity(true);
        else if (!hoversInPlace) mob.setNoGravity(false);
        if (!wasMoving || dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setYya(0);
            mob.setZza(0);
            return;
        }
        mob.setYRot(rotlerp(mob.getYRot(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90, 90));
        float speed = (float) (speedModifier * mob.getAttributeValue(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED));
        mob.setSpeed(speed);
        mob.setXRot(rotlerp(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), maxTurn));
        mob.setYya(dy > 0 ? speed : -speed);
    }
}
