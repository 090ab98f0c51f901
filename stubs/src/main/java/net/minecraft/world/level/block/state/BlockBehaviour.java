// Stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    public static class Properties {
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean canOcclude = true;
        boolean air;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties, copy = new Properties();
            copy.lightEmission = from.lightEmission;
            copy.canOcclude = from.canOcclude;
            copy.air = from.air;
            return copy;
        }

        /**
         * Destroy time and resistance are ignored here, while Minecraft's stores both.
         */
        public Properties strength(float destroy, float resistance) { return this; }

        public Properties strength(float strength) { return strength(strength, strength); }
        /**
         * The sound type is dropped as well.
         */
        public Properties sound(SoundType sound) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties air() { air = true; canOcclude = false; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        private BlockState self() { return (BlockState) this; }
        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean isAir() { return owner.properties.air; }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public boolean canOcclude() { return owner.properties.canOcclude; }
        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(self()); }
        /**
         * Any LiquidBlock reports a source fluid here, while Minecraft's takes the fluid and its
         * level from the state.
         */
        public FluidState getFluidState() { return owner instanceof LiquidBlock ? FluidState.SOURCE : FluidState.EMPTY; }
        public BlockState rotate(Rotation rotation) { return owner.rotate(self(), rotation); }
        public BlockState mirror(Mirror mirror) { return owner.mirror(self(), mirror); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return owner.getShape(self(), level, pos, CollisionContext.empty());
        }

        /**
         * Judged from the shape alone here, whereas Minecraft's uses a cached solidity flag and
         * excludes cobweb and bamboo sapling.
         */
        public boolean blocksMotion() { return !isAir() && !(owner instanceof LiquidBlock) && !getShape(null, BlockPos.ZERO).isEmpty(); }

        public boolean isSolidRender(BlockGetter level, BlockPos pos) {
            return canOcclude() && getShape(level, pos).toAabbs().equals(Shapes.block().toAabbs());
        }

        /**
         * The direction is ignored, so a full non-air, non-liquid cube is sturdy on every face,
         * while Minecraft's tests the given face.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            return !isAir() && !(owner instanceof LiquidBlock) && getShape(level, pos).toAabbs().equals(Shapes.block().toAabbs());
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(self(), level, pos, random); }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, self(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(self(), level, hit.getBlockPos(), player, hit);
        }
    }
}
