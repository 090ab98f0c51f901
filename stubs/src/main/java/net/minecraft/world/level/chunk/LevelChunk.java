// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.chunk.status.*;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkStatus status) {
        super(status);
    }
}
