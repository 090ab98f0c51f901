// Stand-in for Minecraft's ChunkStatus.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    /**
     * Fewer statuses than Minecraft, which also has CARVERS and LIGHT.
     */
    EMPTY, STRUCTURE_STARTS, NOISE, SURFACE, FEATURES, FULL;

    public boolean isOrAfter(ChunkStatus other) { return ordinal() >= other.ordinal(); }
}
