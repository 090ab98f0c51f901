// Stand-in for Minecraft's NoiseChunk.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.blending.*;

public class NoiseChunk {
    private final RandomState random;
    private final DensityFunctions.BeardifierOrMarker beardifier;
    private final Aquifer.FluidPicker fluids;
    private int x;
    private int y;
    private int z;

    public NoiseChunk(int cellCountXZ, RandomState random, int firstNoiseX, int firstNoiseZ, NoiseSettings noiseSettings,
                      DensityFunctions.BeardifierOrMarker beardifier, NoiseGeneratorSettings settings,
                      Aquifer.FluidPicker fluids, Blender blender) {
        this.random = random;
        this.beardifier = beardifier;
        this.fluids = fluids;
    }

    /**
     * These cell methods do nothing, and density is sampled at the exact block without Minecraft's
     * interpolation.
     */
    public void initializeForFirstCellX() {}
    public void advanceCellX(int cellX) {}
    public void selectCellYZ(int cellY, int cellZ) {}
    public void updateForY(int y, double delta) { this.y = y; }
    public void updateForX(int x, double delta) { this.x = x; }
    public void updateForZ(int z, double delta) { this.z = z; }
    public void stopInterpolation() {}

    // Null stands for the default block (positive density); otherwise the picked fluid, or air above its level.
    protected BlockState getInterpolatedState() {
        DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x, y, z);
        return random.finalDensity().compute(at) + beardifier.compute(at) > 0 ? null : fluids.computeFluid(x, y, z).at(y);
    }
}
