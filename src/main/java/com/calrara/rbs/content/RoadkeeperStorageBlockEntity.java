/*
 * Holds a 27-slot, barrel-style container that can also carry a pending loot table and shows its
 * open state on the block. Items live in one list that the base class reaches through getItems and
 * setItems, and that load and save rebuild or write unless a loot table reference takes its place.
 * startOpen and stopOpen feed the openers counter. When the first viewer arrives, the counter
 * plays the open sound and sets OPEN. When the last viewer leaves, it plays the close sound and
 * clears OPEN. recheckOpen asks the counter to recount the current viewers.
 */
package com.calrara.rbs.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RoadkeeperStorageBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * The 27 here must equal getContainerSize(), since loading rebuilds the list from getContainerSize().
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    /**
     * onOpen runs when the viewer count rises from zero, and onClose runs when it falls back to
     * zero.
     */
    private final ContainerOpenersCounter openers = new ContainerOpenersCounter() {
        @Override protected void onOpen(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.BARREL_OPEN); setOpen(state, true);
        }
        @Override protected void onClose(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.BARREL_CLOSE); setOpen(state, false);
        }
        // Changes between nonzero counts do nothing, so the block state follows only onOpen and
        // onClose.
        @Override protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int from, int to) {}
        // A player counts as a viewer only while their open menu is a ChestMenu whose getContainer()
        // is this block entity. Viewers of other containers are ignored.
        @Override protected boolean isOwnContainer(Player player) {
            return player.containerMenu instanceof ChestMenu menu && menu.getContainer() == RoadkeeperStorageBlockEntity.this;
        }
    };

    public RoadkeeperStorageBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from its holder at construction, so registration must be complete
        // before any instance is created.
        super(RbsContent.ROADKEEPER_STORAGE.get(), pos, state);
    }

    @Override public int getContainerSize() { return 27; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    /**
     * This uses the vanilla barrel translation key, so the title reads as a barrel unless a custom
     * name is set.
     */
    @Override protected Component getDefaultName() { return Component.translatable("container.barrel"); }
    /**
     * threeRows gives 27 container slots, matching getContainerSize.
     */
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return ChestMenu.threeRows(id, inventory, this); }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Start from an empty list so slots absent from the tag end up empty instead of keeping
        // earlier stacks. When tryLoadLootTable returns true, all 27 stay empty.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // tryLoadLootTable returns true when the tag holds a loot table reference. The slots are
        // then filled only when that table is unpacked.
        if (!tryLoadLootTable(tag)) ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // While a loot table is still pending, only its reference is written and the items list is
        // skipped.
        if (!trySaveLootTable(tag)) ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override public void startOpen(Player player) {
        // Spectators are not counted, so they can look inside without opening the block or playing
        // sounds. The level check covers a block entity that is not yet in a world.
        if (!isRemoved() && !player.isSpectator() && level != null) openers.incrementOpeners(player, level, getBlockPos(), getBlockState());
    }

    @Override public void stopOpen(Player player) {
        if (!isRemoved() && !player.isSpectator() && level != null) openers.decrementOpeners(player, level, getBlockPos(), getBlockState());
    }

    /**
     * Recounts players whose open menu is this container and fires onOpen or onClose if the stored
     * state no longer matches.
     */
    public void recheckOpen() {
        if (!isRemoved() && level != null) openers.recheckOpeners(level, getBlockPos(), getBlockState());
    }

    private void setOpen(BlockState state, boolean open) {
        // The type check avoids calling setValue on a state without OPEN when another block
        // occupies this position. UPDATE_ALL notifies neighbours and sends the change to clients.
        if (level != null && state.getBlock() instanceof RbsContent.StorageBlock)
            level.setBlock(getBlockPos(), state.setValue(BarrelBlock.OPEN, open), Block.UPDATE_ALL);
    }

    private void playSound(BlockState state, SoundEvent sound) {
        if (level == null) return;
        // The sound is placed at the centre of the facing side. For facing up, the normal is
        // (0,1,0), which gives x+0.5, y+1.0, z+0.5. Pitch falls between 0.9 and 1.0, and a null
        // player lets every nearby player hear it.
        Vec3i facing = state.getValue(BarrelBlock.FACING).getNormal();
        level.playSound(null, worldPosition.getX() + 0.5 + facing.getX() * 0.5,
                worldPosition.getY() + 0.5 + facing.getY() * 0.5,
                worldPosition.getZ() + 0.5 + facing.getZ() * 0.5, sound, SoundSource.BLOCKS,
                0.5F, level.random.nextFloat() * 0.1F + 0.9F);
    }
}
