// Stand-in for Minecraft's WorldGenRegion.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final int writeRadius;

    public WorldGenRegion(ServerLevel level, ChunkPos center, int writeRadius) {
        this.level = level;
        this.center = center;
        this.writeRadius = writeRadius;
    }

    @Override public boolean ensureCanWrite(BlockPos pos) {
        return Math.abs((pos.getX() >> 4) - center.x()) <= writeRadius && Math.abs((pos.getZ() >> 4) - center.z()) <= writeRadius;
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return ensureCanWrite(pos) && level.setBlock(pos, state, flags); }
    @Override public ServerLevel getLevel() { return level; }
    /**
     * Reads any position straight from the level, whereas Minecraft's region only serves chunks it
     * holds and fails on others.
     */
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public WorldBorder getWorldBorder() { return level.getWorldBorder(); }
    @Override public boolean hasChunk(int chunkX, int chunkZ) { return level.hasChunk(chunkX, chunkZ); }
    @Override public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean require) { return level.getChunk(chunkX, chunkZ, status, require); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
}
