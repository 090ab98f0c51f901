// Stand-in for Minecraft's NoiseSettings.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.*;

public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    public NoiseSettings clampToHeightAccessor(LevelHeightAccessor level) {
        int bottom = Math.max(minY, level.getMinBuildHeight());
        return new NoiseSettings(bottom, Math.min(minY + height, level.getMaxBuildHeight()) - bottom, noiseSizeHorizontal, noiseSizeVertical);
    }

    public int getCellWidth() { return noiseSizeHorizontal * 4; }
    public int getCellHeight() { return noiseSizeVertical * 4; }
}
