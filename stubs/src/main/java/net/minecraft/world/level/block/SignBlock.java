// Stand-in for Minecraft's SignBlock.
package net.minecraft.world.level.block;

public class SignBlock extends Block {
    public SignBlock(Properties properties) { super(properties); }
}
