// Stand-in for Minecraft's QuartPos.
package net.minecraft.core;

public final class QuartPos {
    public static int fromBlock(int block) { return block >> 2; }

    private QuartPos() {}
}
