// Stand-in for Minecraft's CandleBlock.
package net.minecraft.world.level.block;

public class CandleBlock extends Block {
    public CandleBlock(Properties properties) { super(properties); }
}
