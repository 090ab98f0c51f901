// Stand-in for Minecraft's WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.*;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 59_999_968;

    /**
     * Only stores the size; Minecraft also notifies border listeners.
     */
    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > centerX - size / 2 && pos.getX() < centerX + size / 2
            && pos.getZ() + 1 > centerZ - size / 2 && pos.getZ() < centerZ + size / 2;
    }
}
