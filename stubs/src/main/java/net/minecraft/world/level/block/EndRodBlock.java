// Stand-in for Minecraft's EndRodBlock.
package net.minecraft.world.level.block;

public class EndRodBlock extends Block {
    public EndRodBlock(Properties properties) { super(properties); }
}
