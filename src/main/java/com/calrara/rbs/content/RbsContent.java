/*
 * Registers this mod's blocks, items, storage block entity type and creative tab under the "rbs"
 * namespace, and defines the block and item classes they use. The field initializers and the
 * static block fill the deferred registers, and register attaches them to the given event bus.
 * Reading progress is a six-bit mask kept in each player's persistent data under "rbs_lore". The
 * lens sets a bit when used on an inscription block, the journal turns the mask into book pages,
 * and the clone listener carries the mask over to the new player entity. Relighting a lantern and
 * reading inscriptions grant advancements through the shared award helper.
 */
package com.calrara.rbs.content;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RbsContent {
    /**
     * All four registers share the "rbs" namespace, so "keeper_lantern" becomes
     * rbs:keeper_lantern. award and LensItem.useOn build advancement ids in the same namespace, so
     * the two must stay in step.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("rbs");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("rbs");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "rbs");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "rbs");

    /**
     * Light follows the LIT state: 14 when lit and 0 when not. Relighting in
     * KeeperLanternBlock.useItemOn therefore also brings the light back.
     */
    public static final DeferredBlock<Block> KEEPER_LANTERN = BLOCKS.register("keeper_lantern", () -> new KeeperLanternBlock(
        BlockBehaviour.Properties.of().strength(2.0f).sound(SoundType.LANTERN)
            .lightLevel(state -> state.getValue(KeeperLanternBlock.LIT) ? 14 : 0).noOcclusion()));
    /**
     * Block.box takes sixteenths of a block. The shape here is a top slab from y 12 to 16 over
     * four 3-by-3 corner legs, each 12 pixels tall.
     */
    public static final DeferredBlock<Block> ROADKEEPER_TABLE = BLOCKS.register("roadkeeper_table", () -> new FurnitureBlock(
        BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD).noOcclusion(), Shapes.or(
            Block.box(0, 12, 0, 16, 16, 16), Block.box(1, 0, 1, 4, 12, 4),
            Block.box(12, 0, 1, 15, 12, 4), Block.box(1, 0, 12, 4, 12, 15),
            Block.box(12, 0, 12, 15, 12, 15))));
    /**
     * The second strength value, 6.0, is blast resistance. The shape is a base, a narrower column
     * and a wider cap. InscriptionBlock gives this block its CHAPTER state.
     */
    public static final DeferredBlock<Block> RELIC_PLINTH = BLOCKS.register("relic_plinth", () -> new InscriptionBlock(
        BlockBehaviour.Properties.of().strength(3.5f, 6.0f).sound(SoundType.STONE).noOcclusion(), Shapes.or(
            Block.box(0, 0, 0, 16, 3, 16), Block.box(3, 3, 3, 13, 12, 13),
            Block.box(1, 12, 1, 15, 16, 15))));
    public static final DeferredBlock<Block> INSCRIBED_STONE = BLOCKS.register("inscribed_stone", () -> new InscriptionBlock(
        BlockBehaviour.Properties.of().strength(2.5f, 6.0f).sound(SoundType.STONE), Shapes.block()));
    public static final DeferredBlock<Block> WAYSTONE_BRICKS = BLOCKS.register("waystone_bricks", () -> new Block(
        BlockBehaviour.Properties.of().strength(2.5f, 6.0f).sound(SoundType.STONE)));
    public static final DeferredBlock<Block> ROADKEEPER_CHAIR = BLOCKS.register("roadkeeper_chair", () -> new ChairBlock(
        BlockBehaviour.Properties.of().strength(2.0f).sound(SoundType.WOOD).noOcclusion()));
    public static final DeferredBlock<Block> ARCHIVE_SHELF = BLOCKS.register("archive_shelf", () -> new StorageBlock(
        BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD).noOcclusion()));
    public static final DeferredBlock<Block> SUPPLY_CRATE = BLOCKS.register("supply_crate", () -> new StorageBlock(
        BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD).noOcclusion()));
    /**
     * Unlike the lantern's, the brazier's light is a constant 14 in every state.
     */
    public static final DeferredBlock<Block> KEEPER_BRAZIER = BLOCKS.register("keeper_brazier", () -> new FurnitureBlock(
        BlockBehaviour.Properties.of().strength(3.0f).sound(SoundType.METAL).lightLevel(state -> 14).noOcclusion(), Shapes.or(
            Block.box(2, 0, 2, 14, 3, 14), Block.box(6, 3, 6, 10, 10, 10),
            Block.box(1, 10, 1, 15, 13, 15), Block.box(3, 13, 3, 13, 16, 13))));
    public static final DeferredBlock<Block> ROADKEEPER_PLASTER = BLOCKS.register("roadkeeper_plaster", () -> new Block(
        BlockBehaviour.Properties.of().strength(1.5f).sound(SoundType.CALCITE)));
    public static final DeferredBlock<Block> CARVED_WAYSTONE = BLOCKS.register("carved_waystone", () -> new Block(
        BlockBehaviour.Properties.of().strength(2.5f, 6.0f).sound(SoundType.STONE)));
    public static final DeferredBlock<Block> TUFF_BRICKS = BLOCKS.register("tuff_bricks", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.TUFF)));
    /**
     * The light is a constant 6. WindowBlock turns the pane's shape to match its FACING.
     */
    public static final DeferredBlock<Block> LANTERN_WINDOW = BLOCKS.register("lantern_window", () -> new WindowBlock(
        BlockBehaviour.Properties.of().strength(1.5f).sound(SoundType.GLASS).lightLevel(state -> 6).noOcclusion()));
    /**
     * The last box reaches y 24, half a block above the block's own space, so the spire's outline
     * rises into the block above.
     */
    public static final DeferredBlock<Block> ROOF_FINIAL = BLOCKS.register("roof_finial", () -> new FurnitureBlock(
        BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.COPPER).noOcclusion(), Shapes.or(
            Block.box(1, 0, 1, 15, 2, 15), Block.box(4, 2, 4, 12, 5, 12),
            Block.box(6, 5, 6, 10, 11, 10), Block.box(4, 11, 4, 12, 13, 12),
            Block.box(6, 13, 6, 10, 18, 10), Block.box(7, 18, 7, 9, 24, 9))));

    /**
     * One block entity type serves both storage blocks, and StorageBlock.newBlockEntity creates it
     * for each. ARCHIVE_SHELF.get() and SUPPLY_CRATE.get() sit inside the supplier, so they run
     * when the registry fires rather than when this class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RoadkeeperStorageBlockEntity>> ROADKEEPER_STORAGE = BLOCK_ENTITIES.register(
        "roadkeeper_storage", () -> BlockEntityType.Builder.of(
            RoadkeeperStorageBlockEntity::new, ARCHIVE_SHELF.get(), SUPPLY_CRATE.get()).build(null));

    /**
     * These five item fields initialize before the static block below, so they come first in ITEMS
     * and so first in the creative tab.
     */
    public static final DeferredItem<Item> LANTERN_FRAGMENT = ITEMS.register("lantern_fragment", () -> new Item(new Item.Properties()));
    /**
     * A stack size of 1 keeps each seal a single item.
     */
    public static final DeferredItem<Item> KEEPER_SEAL = ITEMS.register("keeper_seal", () -> new Item(new Item.Properties()
        .stacksTo(1).rarity(Rarity.RARE)));
    public static final DeferredItem<LensItem> SURVEYORS_LENS = ITEMS.register("surveyors_lens", () -> new LensItem(
        new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<JournalItem> FIELD_JOURNAL = ITEMS.register("field_journal", () -> new JournalItem(
        new Item.Properties().stacksTo(1)));
    /**
     * Unlike the lens and journal, the hammer keeps the default stack size; its properties get
     * attack attributes inside HammerItem's constructor.
     */
    public static final DeferredItem<HammerItem> FOUNDRY_HAMMER = ITEMS.register("foundry_hammer", () -> new HammerItem(
        new Item.Properties().rarity(Rarity.UNCOMMON)));

    /**
     * Gives the block item the same path as its block, so each block and its item share one id.
     * block.get() is deferred inside the supplier until the item registry fires.
     */
    private static void registerBlockItem(DeferredBlock<Block> block) {
        ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    static {
        // There are fourteen calls, one for each registered block, so each block has an item.
        registerBlockItem(KEEPER_LANTERN);
        registerBlockItem(ROADKEEPER_TABLE);
        registerBlockItem(RELIC_PLINTH);
        registerBlockItem(INSCRIBED_STONE);
        registerBlockItem(WAYSTONE_BRICKS);
        registerBlockItem(ROADKEEPER_CHAIR);
        registerBlockItem(ARCHIVE_SHELF);
        registerBlockItem(SUPPLY_CRATE);
        registerBlockItem(KEEPER_BRAZIER);
        registerBlockItem(ROADKEEPER_PLASTER);
        registerBlockItem(CARVED_WAYSTONE);
        registerBlockItem(TUFF_BRICKS);
        registerBlockItem(LANTERN_WINDOW);
        registerBlockItem(ROOF_FINIAL);
        // displayItems lists every ITEMS entry in registration order: the five plain items first,
        // then the block items in the order of the calls above.
        TABS.register("last_lanterns", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.rbs.last_lanterns"))
            .icon(() -> KEEPER_LANTERN.get().asItem().getDefaultInstance())
            .displayItems((parameters, output) -> ITEMS.getEntries().forEach(item -> output.accept(item.get())))
            .build());
    }

    /**
     * Attaches each deferred register to the mod bus, plus the JournalNetwork listener.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        TABS.register(bus);
        bus.addListener(JournalNetwork::register);
        // The clone listener goes on the NeoForge game bus, not on the bus passed in. This method
        // is meant to run once, or the listener is added again.
        NeoForge.EVENT_BUS.addListener(RbsContent::copyDiscoveries);
    }

    /**
     * Copies the lore mask from the old player entity to the new one, so discoveries survive
     * respawn. A missing key reads as 0, which copies an empty mask.
     */
    private static void copyDiscoveries(PlayerEvent.Clone event) {
        event.getEntity().getPersistentData().putInt("rbs_lore", event.getOriginal().getPersistentData().getInt("rbs_lore"));
    }

    /**
     * Builds the journal book from a discovery mask. There are always two fixed pages, then one
     * lore page for each set bit from 0 to 5, in index order. For example, discoveries 5 (binary
     * 101) adds rbs.lore.0 and rbs.lore.2, for four pages. Bits above 5 are ignored.
     */
    private static WrittenBookContent journal(int discoveries) {
        List<Filterable<Component>> pages = new ArrayList<>();
        pages.add(Filterable.passThrough(Component.translatable("rbs.journal.intro")));
        pages.add(Filterable.passThrough(Component.translatable("rbs.journal.howto")));
        IntStream.range(0, 6).filter(index -> (discoveries & (1 << index)) != 0)
            .forEach(index -> pages.add(Filterable.passThrough(Component.translatable("rbs.lore." + index))));
        // The title and author are literal strings, while the pages are translatable. Generation
        // is 0, and the resolved flag is true.
        return new WrittenBookContent(Filterable.passThrough("The Last Lanterns"), "The Roadkeepers", 0, pages, true);
    }

    /**
     * A plain block whose outline is one fixed shape given at construction. Block's default
     * collision shape calls getShape, so it also collides with that shape.
     */
    public static class FurnitureBlock extends Block {
        /**
         * This is the north-facing shape for subclasses that rotate it in getShape.
         */
        private final VoxelShape shape;

        public FurnitureBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
            super(properties);
            this.shape = shape;
        }

        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.shape;
        }
    }

    /**
     * A lantern that can be relit with a lantern fragment; its LIT state drives both its light
     * level and its flame particles.
     */
    public static final class KeeperLanternBlock extends FurnitureBlock {
        public static final BooleanProperty LIT = BlockStateProperties.LIT;

        public KeeperLanternBlock(BlockBehaviour.Properties properties) {
            super(properties, Shapes.or(
                Block.box(3, 0, 3, 13, 2, 13), Block.box(4, 2, 4, 12, 12, 12),
                Block.box(3, 12, 3, 13, 14, 13), Block.box(6, 14, 6, 10, 16, 10)));
            // New lanterns start lit.
            this.registerDefaultState(this.stateDefinition.any().setValue(LIT, true));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(LIT);
        }

        /**
         * There are four cases. With no fragment on a lit lantern, the click passes to default
         * handling. With no fragment on an unlit lantern, the server shows a hint. With a fragment
         * on a lit lantern, the click succeeds and uses nothing. With a fragment on an unlit
         * lantern, the server relights it.
         */
        @Override
        public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
            ItemStack held = player.getItemInHand(hand);
            if (!held.is(LANTERN_FRAGMENT.get())) {
                // PASS_TO_DEFAULT_BLOCK_INTERACTION lets the click fall through to useWithoutItem
                // and then to the held item's own use.
                if (state.getValue(LIT)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
                if (!level.isClientSide) player.displayClientMessage(Component.translatable("rbs.lantern.hint"), true);
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
            // The click succeeds here without using anything, so a fragment is never spent on a
            // lit lantern.
            if (state.getValue(LIT)) return ItemInteractionResult.sidedSuccess(level.isClientSide);
            if (!level.isClientSide) {
                // If the block cannot be set, this returns before the fragment is used or any
                // effects run.
                if (!level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL)) return ItemInteractionResult.FAIL;
                // Players in creative mode keep their fragment.
                if (!player.getAbilities().instabuild) held.shrink(1);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.9f, 1.2f);
                if (level instanceof ServerLevel server)
                    server.sendParticles(ParticleTypes.WAX_ON, pos.getX() + 0.5, pos.getY() + 0.6,
                        pos.getZ() + 0.5, 16, 0.2, 0.25, 0.2, 0.02);
                player.displayClientMessage(Component.translatable("rbs.lantern.restored"), true);
                // Grants the "rekindle" criterion of rbs:carry_the_light on every relight; award
                // does nothing if that advancement is missing.
                if (player instanceof ServerPlayer serverPlayer) award(serverPlayer, "carry_the_light", "rekindle");
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        @Override
        public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
            // This client-side effect adds a flame on about one call in five while lit. Its x and
            // z jitter is at most 0.06 blocks from the center, set just above the lantern's
            // middle.
            if (state.getValue(LIT) && random.nextInt(5) == 0)
                level.addParticle(ParticleTypes.SMALL_FLAME,
                    pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.12,
                    pos.getY() + 0.53,
                    pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.12,
                    0.0, 0.005, 0.0);
        }
    }

    /**
     * Looks up rbs:<id> on the server and grants the named criterion. If no such advancement is
     * loaded, it does nothing rather than failing.
     */
    private static void award(ServerPlayer player, String id, String criterion) {
        AdvancementHolder advancement = player.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("rbs", id));
        if (advancement != null) player.getAdvancements().award(advancement, criterion);
    }

    /**
     * A barrel-style container whose block entity is RoadkeeperStorageBlockEntity rather than the
     * barrel's own.
     */
    public static final class StorageBlock extends BarrelBlock {
        public StorageBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // It faces only sideways, toward the placing player, unlike a barrel, which can also
            // face up or down.
            return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new RoadkeeperStorageBlockEntity(pos, state);
        }

        @Override
        public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
            // The client reports success at once, and only the server opens the menu.
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // If the block entity is missing or of another type, nothing opens, but the click is
            // still consumed.
            if (level.getBlockEntity(pos) instanceof RoadkeeperStorageBlockEntity storage) {
                player.openMenu(storage);
                player.awardStat(Stats.OPEN_BARREL);
                // The server records the barrel-open statistic and angers nearby piglins, as
                // opening a barrel does.
                PiglinAi.angerNearbyPiglins(player, true);
            }
            return InteractionResult.CONSUME;
        }

        @Override
        public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Scheduled ticks go to the storage entity's recheckOpen.
            if (level.getBlockEntity(pos) instanceof RoadkeeperStorageBlockEntity storage) storage.recheckOpen();
        }
    }

    /**
     * A chair whose outline turns with its horizontal FACING.
     */
    public static final class ChairBlock extends FurnitureBlock {
        public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

        public ChairBlock(BlockBehaviour.Properties properties) {
            // Facing north, the seat spans y 6 to 9, with the backrest at the south edge (z 12 to
            // 15) rising to y 24 and four 2-by-2 legs.
            super(properties, Shapes.or(
                Block.box(2, 6, 2, 14, 9, 14), Block.box(2, 9, 12, 14, 24, 15),
                Block.box(2, 0, 2, 4, 6, 4), Block.box(12, 0, 2, 14, 6, 4),
                Block.box(2, 0, 12, 4, 6, 14), Block.box(12, 0, 12, 14, 6, 14)));
            // The stored shape is the north-facing one; getShape turns it for the other facings.
            this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // The chair faces back toward the placing player.
            return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }

        @Override
        public BlockState rotate(BlockState state, Rotation rotation) {
            return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
        }

        @Override
        public BlockState mirror(BlockState state, Mirror mirror) {
            // A mirror becomes the rotation that maps the current facing onto its mirror image.
            return state.rotate(mirror.getRotation(state.getValue(FACING)));
        }

        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            VoxelShape shape = super.getShape(state, level, pos, context);
            // This counts quarter turns from north: east is 1, south is 2 and west is 3. Any other
            // value falls back to 0.
            int turns = switch (state.getValue(FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            // Turn the north-facing shape a quarter turn per step around the vertical axis.
            for (int i = 0; i < turns; i++) {
                // A one-element array lets the lambda add boxes to the result as it goes.
                VoxelShape[] rotated = {Shapes.empty()};
                // Each quarter turn maps (x, z) to (1 - z, x), in block units. For example, the
                // backrest spans x 0.125 to 0.875 and z 0.75 to 0.9375. After one turn it spans x
                // 0.0625 to 0.25 and z 0.125 to 0.875, so for east it sits on the west edge.
                shape.forAllBoxes((x1, y1, z1, x2, y2, z2) -> rotated[0] = Shapes.or(
                    rotated[0], Shapes.box(1 - z2, y1, x1, 1 - z1, y2, x2)));
                shape = rotated[0];
            }
            return shape;
        }
    }

    /**
     * A window whose thin frame and pane turn with their horizontal FACING, like ChairBlock.
     */
    public static final class WindowBlock extends FurnitureBlock {
        public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

        public WindowBlock(BlockBehaviour.Properties properties) {
            // Facing north, the frame fills z 6 to 10 and the pane z 7 to 9, both across the full
            // width. After one turn the frame fills x 0.375 to 0.625 and runs north to south.
            super(properties, Shapes.or(Block.box(0, 0, 6, 16, 2, 10),
                Block.box(0, 2, 6, 2, 12, 10), Block.box(14, 2, 6, 16, 12, 10),
                Block.box(2, 12, 6, 4, 14, 10), Block.box(12, 12, 6, 14, 14, 10),
                Block.box(4, 14, 6, 12, 16, 10), Block.box(2, 2, 7, 14, 12, 9),
                Block.box(4, 12, 7, 12, 14, 9)));
            this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // The window faces back toward the placing player.
            return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }

        @Override
        public BlockState rotate(BlockState state, Rotation rotation) {
            return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
        }

        @Override
        public BlockState mirror(BlockState state, Mirror mirror) {
            return state.rotate(mirror.getRotation(state.getValue(FACING)));
        }

        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            VoxelShape shape = super.getShape(state, level, pos, context);
            // Quarter turns from north work as in ChairBlock.getShape.
            int turns = switch (state.getValue(FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            // Turn the north-facing shape a quarter turn per step around the vertical axis.
            for (int i = 0; i < turns; i++) {
                VoxelShape[] rotated = {Shapes.empty()};
                // Each turn applies the same (1 - z, x) mapping as ChairBlock.
                shape.forAllBoxes((x1, y1, z1, x2, y2, z2) -> rotated[0] = Shapes.or(
                    rotated[0], Shapes.box(1 - z2, y1, x1, 1 - z1, y2, x2)));
                shape = rotated[0];
            }
            return shape;
        }
    }

    public static final class InscriptionBlock extends FurnitureBlock {
        /**
         * CHAPTER runs from 0 to 5, one value for each bit of the six-bit lore mask, and also
         * picks the rbs.lore.<chapter> text.
         */
        public static final IntegerProperty CHAPTER = IntegerProperty.create("chapter", 0, 5);

        public InscriptionBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
            super(properties, shape);
            this.registerDefaultState(this.stateDefinition.any().setValue(CHAPTER, 0));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(CHAPTER);
        }

        @Override
        public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
            // A lens in hand passes the click on. The default interaction does nothing, so the
            // click reaches LensItem.useOn, which does the reading.
            if (player.getItemInHand(hand).getItem() instanceof LensItem) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            // Any other hand shows a hint on the action bar.
            if (!level.isClientSide) player.displayClientMessage(Component.translatable("rbs.inscription.hint"), true);
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
    }

    /**
     * A lens that reads an inscription when used on it, or sends a pulse after 20 ticks of
     * spyglass-style use in the air.
     */
    public static final class LensItem extends Item {
        public LensItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) {
            return 20;
        }

        @Override
        public UseAnim getUseAnimation(ItemStack stack) {
            return UseAnim.SPYGLASS;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            // While the cooldown runs, the lens cannot start being used.
            if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(player.getItemInHand(hand));
            // This starts the 20-tick use, and finishUsingItem runs when it completes.
            player.startUsingItem(hand);
            level.playSound(null, player.blockPosition(), SoundEvents.SPYGLASS_USE, SoundSource.PLAYERS, 0.55f, 1.15f);
            return InteractionResultHolder.consume(player.getItemInHand(hand));
        }

        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
            // The cooldown is checked again here, since a cooldown may have begun after use
            // started. The pulse only runs on the server.
            if (level instanceof ServerLevel server && user instanceof ServerPlayer player
                && !player.getCooldowns().isOnCooldown(this)) {
                Wayfinding.pulse(server, player);
                // 100 ticks is five seconds at the normal 20 ticks per second.
                player.getCooldowns().addCooldown(this, 100);
            }
            return stack;
        }

        @Override
        public InteractionResult useOn(UseOnContext context) {
            Level level = context.getLevel();
            Player player = context.getPlayer();
            // A click on any block other than an inscription passes, so the lens has no effect
            // there.
            if (player == null || !(level.getBlockState(context.getClickedPos()).getBlock() instanceof InscriptionBlock))
                return InteractionResult.PASS;
            // A lens on cooldown fails, so the read does not happen again within the 30-tick gap.
            if (player.getCooldowns().isOnCooldown(this)) return InteractionResult.FAIL;
            if (!level.isClientSide) {
                int chapter = level.getBlockState(context.getClickedPos()).getValue(InscriptionBlock.CHAPTER);
                int old = player.getPersistentData().getInt("rbs_lore");
                // Sets this chapter's bit. For example, if old is 3 (chapters 0 and 1) and the
                // chapter is 2, the mask becomes 7. Setting a bit that is already set leaves the
                // mask unchanged.
                player.getPersistentData().putInt("rbs_lore", old | (1 << chapter));
                if (player instanceof ServerPlayer serverPlayer) {
                    AdvancementHolder advancement = serverPlayer.server.getAdvancements()
                        .get(ResourceLocation.fromNamespaceAndPath("rbs", "read_inscription"));
                    // The "read" criterion is granted on every read; the "last_word" check below
                    // is what needs all six bits. For example, if old is 31 and the chapter is 5,
                    // the result is 63.
                    if (advancement != null) serverPlayer.getAdvancements().award(advancement, "read");
                    // All six chapter bits set: every inscription has been read.
                    if (((old | (1 << chapter)) & 63) == 63) award(serverPlayer, "last_word", "complete");
                }
                player.displayClientMessage(Component.translatable("rbs.lore." + chapter), false);
                // The old mask decides between "discovered" for a new chapter and "reread" for a
                // chapter already read.
                player.displayClientMessage(Component.translatable((old & (1 << chapter)) == 0 ? "rbs.inscription.discovered" : "rbs.inscription.reread"), true);
                player.getCooldowns().addCooldown(this, 30);
                level.playSound(null, context.getClickedPos(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7f, 0.7f);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.translatable("rbs.lens.tooltip").withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable("rbs.lens.pulse.tooltip").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    public static final class JournalItem extends Item {
        public JournalItem(Item.Properties properties) {
            super(properties);
        }

        /**
         * The server rebuilds the book and asks JournalNetwork to open it, while the client only
         * reports success.
         */
        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player instanceof ServerPlayer serverPlayer) {
                // The book data is rebuilt from the player's current discoveries on every use and
                // set as the stack's book content before the stack is opened. The pages therefore
                // reflect what has been read up to this moment.
                stack.set(DataComponents.WRITTEN_BOOK_CONTENT, journal(player.getPersistentData().getInt("rbs_lore")));
                // This pushes the changed stack to the client before the open call, so the client
                // holds the new pages when the book opens.
                serverPlayer.containerMenu.broadcastChanges();
                JournalNetwork.open(serverPlayer, stack);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
    }

    /**
     * An iron-tier weapon that is charged by holding use. On release, after at least 20 ticks, it
     * knocks back non-player mobs in a cone in front of the player.
     */
    public static final class HammerItem extends SwordItem {
        public HammerItem(Item.Properties properties) {
            // An extra 5 damage on top of iron's 2 and the base 1 gives 8. An attack speed of -3.2
            // against the base of 4 leaves 0.8 attacks per second.
            super(Tiers.IRON, properties.attributes(SwordItem.createAttributes(Tiers.IRON, 5, -3.2f)));
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) {
            // With 72000 ticks the use lasts until the player lets go, and releaseUsing then
            // measures the charge.
            return 72000;
        }

        @Override
        public UseAnim getUseAnimation(ItemStack stack) {
            return UseAnim.BOW;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(player.getItemInHand(hand));
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(player.getItemInHand(hand));
        }

        @Override
        public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
            // The time held is 72000 minus remaining. For example, remaining 71990 means 10 ticks,
            // which is too short and does nothing. The release also does nothing on the client,
            // for a non-player user, or during the cooldown.
            if (level.isClientSide || !(user instanceof Player player)
                || this.getUseDuration(stack, user) - remaining < 20 || player.getCooldowns().isOnCooldown(this)) return;
            // The look vector is flattened to the horizontal. Looking straight up or down gives a
            // zero vector, so the cone test fails and only targets within about 0.32 blocks are
            // hit.
            Vec3 forward = player.getLookAngle().multiply(1, 0, 1).normalize();
            // Candidates are living, non-player entities within 3 blocks of the player's bounding
            // box.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(3),
                e -> e != player && e.isAlive() && !(e instanceof Player))) {
                // Only the horizontal offset counts, so the height difference does not affect
                // range or cone.
                Vec3 difference = target.position().subtract(player.position()).multiply(1, 0, 1);
                // The squared distance must be 9 or less, so the reach is 3 blocks. A target
                // almost on top of the player, under 0.1 squared, skips the direction test. Any
                // other target must lie within about 75 degrees of the facing, because the dot
                // product must exceed 0.25.
                if (difference.lengthSqr() <= 9 && (difference.lengthSqr() < 0.1 || difference.normalize().dot(forward) > 0.25)
                    && player.hasLineOfSight(target))
                    target.knockback(1.5, player.getX() - target.getX(), player.getZ() - target.getZ());
            }
            // The sound, particles, durability loss and cooldown follow every charged release,
            // even when nothing was hit.
            level.playSound(null, player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.6f, 1.4f);
            if (level instanceof ServerLevel server)
                server.sendParticles(ParticleTypes.CRIT, player.getX() + forward.x * 1.5,
                    player.getY() + 0.8, player.getZ() + forward.z * 1.5, 18, 0.7, 0.3, 0.7, 0.05);
            // Each release costs 2 durability from the hand the hammer was used in.
            stack.hurtAndBreak(2, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            // The cooldown of 80 ticks, four seconds, blocks both use and the next release.
            player.getCooldowns().addCooldown(this, 80);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.translatable("rbs.hammer.tooltip").withStyle(ChatFormatting.GRAY));
        }
    }

    private RbsContent() {
    }
}
