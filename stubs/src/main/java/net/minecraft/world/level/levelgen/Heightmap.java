// Stand-in for Minecraft's Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.function.*;
import net.minecraft.world.level.block.state.*;

public class Heightmap {
    /**
     * Only two of Minecraft's six heightmap types.
     */
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()), OCEAN_FLOOR_WG(BlockState::blocksMotion);

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
