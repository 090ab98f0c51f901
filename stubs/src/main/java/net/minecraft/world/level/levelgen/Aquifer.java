// Stand-in for Minecraft's Aquifer.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public interface Aquifer {
    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    record FluidStatus(int fluidLevel, BlockState fluidType) {
        public BlockState at(int y) { return y < fluidLevel ? fluidType : Blocks.AIR.defaultBlockState(); }
    }
}
