// Stand-in for Minecraft's LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;

public interface LevelAccessor extends BlockGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    WorldBorder getWorldBorder();
    boolean hasChunk(int chunkX, int chunkZ);
    ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean require);
}
