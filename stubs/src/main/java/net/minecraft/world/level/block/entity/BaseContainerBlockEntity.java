// Stand-in for Minecraft's BaseContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract Component getDefaultName();
    protected abstract NonNullList<ItemStack> getItems();
    protected abstract void setItems(NonNullList<ItemStack> items);
    protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory);

    @Override public Component getDisplayName() { return name != null ? name : getDefaultName(); }
    /**
     * Never refuses a player here, while Minecraft's checks the lock first and may return null.
     */
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return createMenu(id, inventory); }
    @Override public ItemStack getItem(int slot) { return getItems().get(slot); }
    /**
     * Stores the stack without limiting its size or calling setChanged, unlike Minecraft's.
     */
    @Override public void setItem(int slot, ItemStack stack) { getItems().set(slot, stack); }
    @Override protected void applyImplicitComponents(DataComponentInput input) { name = input.get(DataComponents.CUSTOM_NAME); }
}
