// Stand-in for Minecraft's ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.status.*;

public class ChunkAccess {
    final Map<BlockPos, BlockState> states = new HashMap<>();
    final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private ChunkStatus status;

    public ChunkAccess(ChunkStatus status) {
        this.status = status;
    }

    public ChunkStatus getPersistedStatus() { return status; }
    public void setPersistedStatus(ChunkStatus status) { this.status = status; }
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Always null here, while Minecraft's returns the pending block entity tag.
     */
    public CompoundTag getBlockEntityNbt(BlockPos pos) { return null; }

    public void putBlockEntity(BlockEntity entity) { blockEntities.put(entity.getBlockPos(), entity); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity removed = blockEntities.remove(pos); if (removed != null) removed.setRemoved(); }

    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) states.remove(pos.immutable());
        else states.put(pos.immutable(), state);
        return old;
    }
}
