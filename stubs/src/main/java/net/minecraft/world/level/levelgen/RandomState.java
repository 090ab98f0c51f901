// Stand-in for Minecraft's RandomState.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.*;

public record RandomState(DensityFunction finalDensity) {
    /**
     * Each call builds a new sampler here, unlike Minecraft, which returns the one it stored at
     * creation.
     */
    public Climate.Sampler sampler() { return new Climate.Sampler(); }
}
