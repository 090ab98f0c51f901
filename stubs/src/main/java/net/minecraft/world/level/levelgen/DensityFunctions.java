// Stand-in for Minecraft's DensityFunctions.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.*;
import net.minecraft.util.*;

public final class DensityFunctions {
    public interface BeardifierOrMarker extends DensityFunction {
        KeyDispatchDataCodec<DensityFunction> CODEC = new KeyDispatchDataCodec<>(MapCodec.<DensityFunction>unit(BeardifierMarker.INSTANCE));
    }

    protected enum BeardifierMarker implements BeardifierOrMarker {
        INSTANCE;

        @Override public double compute(FunctionContext context) { return 0; }
    }

    private DensityFunctions() {}
}
