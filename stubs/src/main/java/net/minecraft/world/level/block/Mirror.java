// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.*;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction direction) {
        return this == LEFT_RIGHT && (direction == Direction.NORTH || direction == Direction.SOUTH)
            || this == FRONT_BACK && (direction == Direction.EAST || direction == Direction.WEST) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
