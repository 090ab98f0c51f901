package com.calrara.rbs.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RoadkeeperStorageBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * The 27 here must equal m_6643_(), since loading rebuilds the list from m_6643_().
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private final ContainerOpenersCounter openers = new ContainerOpenersCounter() {
        @Override protected void m_142292_(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.f_11725_); setOpen(state, true);
        }
        @Override protected void m_142289_(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.f_11724_); setOpen(state, false);
        }
        // Left empty; only the open and closed transitions matter here.
        @Override protected void m_142148_(Level level, BlockPos pos, BlockState state, int from, int to) {}
        // A player counts as a viewer only while their open menu is a ChestMenu whose m_39261_()
        // is this block entity. Viewers of other containers are ignored.
        @Override protected boolean m_142718_(Player player) {
            return player.f_36096_ instanceof ChestMenu menu && menu.m_39261_() == RoadkeeperStorageBlockEntity.this;
        }
    };

    public RoadkeeperStorageBlockEntity(BlockPos pos, BlockState state) {
        super(RbsContent.ROADKEEPER_STORAGE.get(), pos, state);
    }

    @Override public int m_6643_() { return 27; }
    @Override protected NonNullList<ItemStack> m_7086_() { return items; }
    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component m_6820_() { return Component.m_237115_("container.barrel"); }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Start from an empty list so slots absent from the tag end up empty instead of keeping
        // earlier stacks. When m_59631_ returns true, all 27 stay empty.
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, items);
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, items);
    }

    @Override public void m_5856_(Player player) {
        if (!m_58901_() && !player.m_5833_() && f_58857_ != null) openers.m_155452_(player, f_58857_, m_58899_(), m_58900_());
    }

    @Override public void m_5785_(Player player) {
        if (!m_58901_() && !player.m_5833_() && f_58857_ != null) openers.m_155468_(player, f_58857_, m_58899_(), m_58900_());
    }

    /**
     * Re-counts viewers without a specific player. Unlike open and close, there is no per-player
     * check.
     */
    public void recheckOpen() {
        if (!m_58901_() && f_58857_ != null) openers.m_155476_(f_58857_, m_58899_(), m_58900_());
    }

    private void setOpen(BlockState state, boolean open) {
        // The state is written only while the block is still a StorageBlock, so a replaced block
        // is never given this property. Flag 3 updates neighbours and sends the change to clients.
        if (f_58857_ != null && state.m_60734_() instanceof RbsContent.StorageBlock)
            f_58857_.m_7731_(m_58899_(), state.m_61124_(BarrelBlock.f_49043_, open), 3);
    }

    private void playSound(BlockState state, SoundEvent sound) {
        if (f_58857_ == null) return;
        Vec3i facing = state.m_61143_(BarrelBlock.f_49042_).m_122436_();
        // The sound sits half a block out from the centre along the facing. Facing up from (10,
        // 64, 5) gives (10.5, 65.0, 5.5).
        f_58857_.m_6263_(null, f_58858_.m_123341_() + 0.5 + facing.m_123341_() * 0.5,
                f_58858_.m_123342_() + 0.5 + facing.m_123342_() * 0.5,
                f_58858_.m_123343_() + 0.5 + facing.m_123343_() * 0.5, sound, SoundSource.BLOCKS,
                0.5F, f_58857_.f_46441_.m_188501_() * 0.1F + 0.9F);
    }
}
