// Stand-in for Minecraft's NoiseBasedChunkGenerator.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(Holder<NoiseGeneratorSettings> settings) { this.settings = settings; }

    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }

    @Override public int getSeaLevel() { return settings.value().seaLevel(); }

    // Top down, one block above the first one of the column the heightmap type counts.
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        NoiseGeneratorSettings s = settings.value();
        NoiseSettings noise = s.noiseSettings().clampToHeightAccessor(level);
        for (int y = noise.minY() + noise.height() - 1; y >= noise.minY(); y--) {
            // Samples density at each block with no cell interpolation or aquifers, so fluid is
            // simply everything below sea level, unlike Minecraft's.
            BlockState state = random.finalDensity().compute(new DensityFunction.SinglePointContext(x, y, z)) > 0 ? s.defaultBlock()
                : y < s.seaLevel() ? s.defaultFluid() : Blocks.AIR.defaultBlockState();
            if (type.isOpaque().test(state)) return y + 1;
        }
        return noise.minY();
    }
}
