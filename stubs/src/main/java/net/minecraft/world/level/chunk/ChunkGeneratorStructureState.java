// Stand-in for Minecraft's ChunkGeneratorStructureState.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.*;

public class ChunkGeneratorStructureState {
    private final Map<Holder<StructureSet>, List<ChunkPos>> starts;

    public ChunkGeneratorStructureState(Map<Holder<StructureSet>, List<ChunkPos>> starts) { this.starts = starts; }

    /**
     * Checks a fixed start list; Minecraft's computes the placements.
     */
    public boolean hasStructureChunkInRange(Holder<StructureSet> set, int x, int z, int range) {
        return starts.getOrDefault(set, List.of()).stream().anyMatch(p -> Math.abs(p.x() - x) <= range && Math.abs(p.z() - z) <= range);
    }
}
