// Stand-in for Minecraft's BiomeSource.
package net.minecraft.world.level.biome;

import net.minecraft.core.*;

public abstract class BiomeSource {
    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
