// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock.
package net.minecraft.world.level.block;

public class FaceAttachedHorizontalDirectionalBlock extends Block {
    public FaceAttachedHorizontalDirectionalBlock(Properties properties) { super(properties); }
}
