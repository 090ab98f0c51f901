// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Places at the clicked block itself, with no canPlace check or placement sound, unlike
        // Minecraft's BlockItem.
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.getLevel();
        BlockState state = block.getStateForPlacement(place);
        if (state == null || !level.setBlock(place.getClickedPos(), state, 11)) return InteractionResult.FAIL;
        ItemStack stack = place.getItemInHand();
        BlockEntity entity = level.getBlockEntity(place.getClickedPos());
        if (entity != null) entity.applyComponentsFromItemStack(stack);
        block.setPlacedBy(level, place.getClickedPos(), state, place.getPlayer(), stack);
        if (place.getPlayer() == null || !place.getPlayer().getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
