// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.status.*;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos, ChunkStatus status) {
        super(pos, status);
        this.level = level;
    }

    public Level getLevel() { return level; }
}
