package com.calrara.rbs.content;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RbsContent {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rbs");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rbs");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rbs");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "rbs");

    public static final RegistryObject<Block> KEEPER_LANTERN = BLOCKS.register("keeper_lantern", () -> new KeeperLanternBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.0f).m_60918_(SoundType.f_56762_)
            .m_60953_(state -> state.m_61143_(KeeperLanternBlock.LIT) ? 14 : 0).m_60955_()));
    public static final RegistryObject<Block> ROADKEEPER_TABLE = BLOCKS.register("roadkeeper_table", () -> new FurnitureBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_56736_).m_60955_(), Shapes.m_83124_(
            Block.m_49796_(0, 12, 0, 16, 16, 16), Block.m_49796_(1, 0, 1, 4, 12, 4),
            Block.m_49796_(12, 0, 1, 15, 12, 4), Block.m_49796_(1, 0, 12, 4, 12, 15),
            Block.m_49796_(12, 0, 12, 15, 12, 15))));
    public static final RegistryObject<Block> RELIC_PLINTH = BLOCKS.register("relic_plinth", () -> new InscriptionBlock(
        BlockBehaviour.Properties.m_284310_().m_60913_(3.5f, 6.0f).m_60918_(SoundType.f_56742_).m_60955_(), Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 3, 16), Block.m_49796_(3, 3, 3, 13, 12, 13),
            Block.m_49796_(1, 12, 1, 15, 16, 15))));
    public static final RegistryObject<Block> INSCRIBED_STONE = BLOCKS.register("inscribed_stone", () -> new InscriptionBlock(
        BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 6.0f).m_60918_(SoundType.f_56742_), Shapes.m_83144_()));
    public static final RegistryObject<Block> WAYSTONE_BRICKS = BLOCKS.register("waystone_bricks", () -> new Block(
        BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 6.0f).m_60918_(SoundType.f_56742_)));
    public static final RegistryObject<Block> ROADKEEPER_CHAIR = BLOCKS.register("roadkeeper_chair", () -> new ChairBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.0f).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<Block> ARCHIVE_SHELF = BLOCKS.register("archive_shelf", () -> new StorageBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<Block> SUPPLY_CRATE = BLOCKS.register("supply_crate", () -> new StorageBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<Block> KEEPER_BRAZIER = BLOCKS.register("keeper_brazier", () -> new FurnitureBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(3.0f).m_60918_(SoundType.f_56743_).m_60953_(state -> 14).m_60955_(), Shapes.m_83124_(
            Block.m_49796_(2, 0, 2, 14, 3, 14), Block.m_49796_(6, 3, 6, 10, 10, 10),
            Block.m_49796_(1, 10, 1, 15, 13, 15), Block.m_49796_(3, 13, 3, 13, 16, 13))));
    public static final RegistryObject<Block> ROADKEEPER_PLASTER = BLOCKS.register("roadkeeper_plaster", () -> new Block(
        BlockBehaviour.Properties.m_284310_().m_60978_(1.5f).m_60918_(SoundType.f_154660_)));
    public static final RegistryObject<Block> CARVED_WAYSTONE = BLOCKS.register("carved_waystone", () -> new Block(
        BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 6.0f).m_60918_(SoundType.f_56742_)));
    public static final RegistryObject<Block> TUFF_BRICKS = BLOCKS.register("tuff_bricks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_152496_)));
    public static final RegistryObject<Block> LANTERN_WINDOW = BLOCKS.register("lantern_window", () -> new WindowBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(1.5f).m_60918_(SoundType.f_56744_).m_60953_(state -> 6).m_60955_()));
    /**
     * The top box reaches 24 pixels, half a block above the block's own space. The chair backrest
     * does the same.
     */
    public static final RegistryObject<Block> ROOF_FINIAL = BLOCKS.register("roof_finial", () -> new FurnitureBlock(
        BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_154663_).m_60955_(), Shapes.m_83124_(
            Block.m_49796_(1, 0, 1, 15, 2, 15), Block.m_49796_(4, 2, 4, 12, 5, 12),
            Block.m_49796_(6, 5, 6, 10, 11, 10), Block.m_49796_(4, 11, 4, 12, 13, 12),
            Block.m_49796_(6, 13, 6, 10, 18, 10), Block.m_49796_(7, 18, 7, 9, 24, 9))));

    /**
     * Both storage blocks share this one block-entity type. The block lookups sit inside the
     * supplier, so they run only when block-entity types are registered, after the blocks they
     * name.
     */
    public static final RegistryObject<BlockEntityType<RoadkeeperStorageBlockEntity>> ROADKEEPER_STORAGE = BLOCK_ENTITIES.register(
        "roadkeeper_storage", () -> BlockEntityType.Builder.m_155273_(
            RoadkeeperStorageBlockEntity::new, ARCHIVE_SHELF.get(), SUPPLY_CRATE.get()).m_58966_(null));

    public static final RegistryObject<Item> LANTERN_FRAGMENT = ITEMS.register("lantern_fragment", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> KEEPER_SEAL = ITEMS.register("keeper_seal", () -> new Item(new Item.Properties()
        .m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<LensItem> SURVEYORS_LENS = ITEMS.register("surveyors_lens", () -> new LensItem(
        new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<JournalItem> FIELD_JOURNAL = ITEMS.register("field_journal", () -> new JournalItem(
        new Item.Properties().m_41487_(1)));
    public static final RegistryObject<HammerItem> FOUNDRY_HAMMER = ITEMS.register("foundry_hammer", () -> new HammerItem(
        new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    private static void registerBlockItem(RegistryObject<Block> block) {
        // The item reuses the block's registry path, so each block item carries the same name as
        // its block under the "rbs" namespace.
        ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    static {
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
        TABS.register("last_lanterns", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.rbs.last_lanterns"))
            .m_257737_(() -> KEEPER_LANTERN.get().m_5456_().m_7968_())
            .m_257501_((parameters, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
            .m_257652_());
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        TABS.register(bus);
        JournalNetwork.register();
        // The clone listener goes on the global Forge bus, not on the bus passed in. This method
        // is meant to run once, or the listener is added again.
        MinecraftForge.EVENT_BUS.addListener(RbsContent::copyDiscoveries);
    }

    /**
     * rbs_lore is stored on the player entity itself. It is copied from the original entity to its
     * replacement so discoveries survive the clone.
     */
    private static void copyDiscoveries(PlayerEvent.Clone event) {
        event.getEntity().getPersistentData().m_128405_("rbs_lore", event.getOriginal().getPersistentData().m_128451_("rbs_lore"));
    }

    /**
     * Builds the book data from scratch. There are always the two fixed pages, then one lore page
     * per discovered chapter. With discoveries = 0 only the two fixed pages remain.
     */
    private static CompoundTag journal(int discoveries) {
        CompoundTag book = new CompoundTag();
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("rbs.journal.intro"))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("rbs.journal.howto"))));
        // Only bits 0..5 are read, matching CHAPTER's range, so higher bits in rbs_lore are
        // ignored. Pages follow bit order: discoveries = 5 gives intro, howto, lore.0, lore.2.
        IntStream.range(0, 6).filter(index -> (discoveries & (1 << index)) != 0)
            .forEach(index -> pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("rbs.lore." + index)))));
        book.m_128359_("title", "The Last Lanterns");
        book.m_128359_("author", "The Roadkeepers");
        book.m_128405_("generation", 0);
        book.m_128379_("resolved", true);
        book.m_128365_("pages", pages);
        return book;
    }

    /**
     * Keeps one fixed shape from construction and returns it for every state and position.
     * Subclasses with a facing rotate it per call.
     */
    public static class FurnitureBlock extends Block {
        private final VoxelShape shape;

        public FurnitureBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
            super(properties);
            this.shape = shape;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.shape;
        }
    }

    public static final class KeeperLanternBlock extends FurnitureBlock {
        public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

        public KeeperLanternBlock(BlockBehaviour.Properties properties) {
            super(properties, Shapes.m_83124_(
                Block.m_49796_(3, 0, 3, 13, 2, 13), Block.m_49796_(4, 2, 4, 12, 12, 12),
                Block.m_49796_(3, 12, 3, 13, 14, 13), Block.m_49796_(6, 14, 6, 10, 16, 10)));
            // The default state is lit. Only a lantern whose LIT is false can be restored with a
            // fragment.
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, true));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(LIT);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
            // Without a fragment, a lit lantern passes so the held item can act, and an unlit one
            // shows a hint. With a fragment, a lit lantern reports success without spending it.
            ItemStack held = player.m_21120_(hand);
            if (!held.m_150930_(LANTERN_FRAGMENT.get())) {
                if (state.m_61143_(LIT)) return InteractionResult.PASS;
                if (!level.f_46443_) player.m_5661_(Component.m_237115_("rbs.lantern.hint"), true);
                return InteractionResult.m_19078_(level.f_46443_);
            }
            if (state.m_61143_(LIT)) return InteractionResult.m_19078_(level.f_46443_);
            if (!level.f_46443_) {
                // The block is changed first. If that fails, FAIL is returned before the fragment
                // is spent, the sound plays or the advancement is granted.
                if (!level.m_7731_(pos, state.m_61124_(LIT, true), 3)) return InteractionResult.FAIL;
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.9f, 1.2f);
                if (level instanceof ServerLevel server)
                    server.m_8767_(ParticleTypes.f_175828_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                        pos.m_123343_() + 0.5, 16, 0.2, 0.25, 0.2, 0.02);
                player.m_5661_(Component.m_237115_("rbs.lantern.restored"), true);
                if (player instanceof ServerPlayer serverPlayer) award(serverPlayer, "carry_the_light", "rekindle");
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            // Particles appear only while lit and only on some calls. The offset (r - 0.5) * 0.12
            // keeps a value r in [0, 1) within 0.06 of the centre.
            if (state.m_61143_(LIT) && random.m_188503_(5) == 0)
                level.m_7106_(ParticleTypes.f_175834_,
                    pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.12,
                    pos.m_123342_() + 0.53,
                    pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.12,
                    0.0, 0.005, 0.0);
        }
    }

    /**
     * Looks up rbs:<id>. When no such advancement is loaded, the criterion is simply not granted.
     */
    private static void award(ServerPlayer player, String id, String criterion) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("rbs", id));
        if (advancement != null) player.m_8960_().m_135988_(advancement, criterion);
    }

    public static final class StorageBlock extends BarrelBlock {
        public StorageBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(f_49042_, context.m_8125_().m_122424_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new RoadkeeperStorageBlockEntity(pos, state);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
            // The client returns SUCCESS at once. The server opens the menu only if the block
            // entity is a RoadkeeperStorageBlockEntity, and returns CONSUME either way.
            if (level.f_46443_) return InteractionResult.SUCCESS;
            if (level.m_7702_(pos) instanceof RoadkeeperStorageBlockEntity storage) {
                player.m_5893_(storage);
                player.m_36220_(Stats.f_12971_);
                PiglinAi.m_34873_(player, true);
            }
            return InteractionResult.CONSUME;
        }

        @Override
        public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Nothing happens if the block entity is missing or of another type.
            if (level.m_7702_(pos) instanceof RoadkeeperStorageBlockEntity storage) storage.recheckOpen();
        }

        @Override
        public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity owner, ItemStack stack) {
            if (stack.m_41788_() && level.m_7702_(pos) instanceof RoadkeeperStorageBlockEntity storage)
                storage.m_58638_(stack.m_41786_());
        }
    }

    public static final class ChairBlock extends FurnitureBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

        public ChairBlock(BlockBehaviour.Properties properties) {
            super(properties, Shapes.m_83124_(
                Block.m_49796_(2, 6, 2, 14, 9, 14), Block.m_49796_(2, 9, 12, 14, 24, 15),
                Block.m_49796_(2, 0, 2, 4, 6, 4), Block.m_49796_(12, 0, 2, 14, 6, 4),
                Block.m_49796_(2, 0, 12, 4, 6, 14), Block.m_49796_(12, 0, 12, 14, 6, 14)));
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }

        @Override
        public BlockState m_6843_(BlockState state, Rotation rotation) {
            return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
        }

        @Override
        public BlockState m_6943_(BlockState state, Mirror mirror) {
            return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            VoxelShape shape = super.m_5940_(state, level, pos, context);
            // Each turn maps a box (x1, z1, x2, z2) to (1 - z2, x1, 1 - z1, x2). The backrest box,
            // x 0.125..0.875 and z 0.75..0.9375, becomes x 0.0625..0.25 and z 0.125..0.875 after
            // one turn, so an EAST-facing chair has its back on the west side. Any facing value
            // other than EAST, SOUTH or WEST, NORTH included, gets no turn. Four turns would give
            // back the original shape, and the whole rotation is redone on every call.
            int turns = switch (state.m_61143_(FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            // Turn the north-facing shape a quarter turn per step around the vertical axis.
            for (int i = 0; i < turns; i++) {
                // The single-slot array lets the lambda replace the accumulated shape. It starts
                // out empty, and each box of the current shape is turned and joined into it.
                VoxelShape[] rotated = {Shapes.m_83040_()};
                shape.m_83286_((x1, y1, z1, x2, y2, z2) -> rotated[0] = Shapes.m_83110_(
                    rotated[0], Shapes.m_83048_(1 - z2, y1, x1, 1 - z1, y2, x2)));
                shape = rotated[0];
            }
            return shape;
        }
    }

    public static final class WindowBlock extends FurnitureBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

        public WindowBlock(BlockBehaviour.Properties properties) {
            super(properties, Shapes.m_83124_(Block.m_49796_(0, 0, 6, 16, 2, 10),
                Block.m_49796_(0, 2, 6, 2, 12, 10), Block.m_49796_(14, 2, 6, 16, 12, 10),
                Block.m_49796_(2, 12, 6, 4, 14, 10), Block.m_49796_(12, 12, 6, 14, 14, 10),
                Block.m_49796_(4, 14, 6, 12, 16, 10), Block.m_49796_(2, 2, 7, 14, 12, 9),
                Block.m_49796_(4, 12, 7, 12, 14, 9)));
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }

        @Override
        public BlockState m_6843_(BlockState state, Rotation rotation) {
            return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
        }

        @Override
        public BlockState m_6943_(BlockState state, Mirror mirror) {
            return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            VoxelShape shape = super.m_5940_(state, level, pos, context);
            // The panel spans z 6..10 pixels, centred. SOUTH (two turns) therefore gives the same
            // footprint as NORTH, while EAST or WEST moves it to x 6..10 across the full z range.
            int turns = switch (state.m_61143_(FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            // Turn the north-facing shape a quarter turn per step around the vertical axis.
            for (int i = 0; i < turns; i++) {
                VoxelShape[] rotated = {Shapes.m_83040_()};
                shape.m_83286_((x1, y1, z1, x2, y2, z2) -> rotated[0] = Shapes.m_83110_(
                    rotated[0], Shapes.m_83048_(1 - z2, y1, x1, 1 - z1, y2, x2)));
                shape = rotated[0];
            }
            return shape;
        }
    }

    public static final class InscriptionBlock extends FurnitureBlock {
        /**
         * CHAPTER selects which lore bit a lens read sets. Every inscription block starts at 0.
         */
        public static final IntegerProperty CHAPTER = IntegerProperty.m_61631_("chapter", 0, 5);

        public InscriptionBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
            super(properties, shape);
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(CHAPTER, 0));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(CHAPTER);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
            // Holding the lens returns PASS, so the hint is skipped and the lens's own
            // use-on-block handling reads the inscription instead.
            if (player.m_21120_(hand).m_41720_() instanceof LensItem) return InteractionResult.PASS;
            if (!level.f_46443_) player.m_5661_(Component.m_237115_("rbs.inscription.hint"), true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    public static final class LensItem extends Item {
        public LensItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public int m_8105_(ItemStack stack) {
            return 20;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.SPYGLASS;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            // While the cooldown runs, use does not start, so neither the sound nor the pulse
            // happens.
            if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            player.m_6672_(hand);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144231_, SoundSource.PLAYERS, 0.55f, 1.15f);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
            // The pulse and its 100-tick cooldown happen only on the server and only when no
            // cooldown is running. The stack is returned unchanged in every case.
            if (level instanceof ServerLevel server && user instanceof ServerPlayer player
                && !player.m_36335_().m_41519_(this)) {
                Wayfinding.pulse(server, player);
                player.m_36335_().m_41524_(this, 100);
            }
            return stack;
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            Player player = context.m_43723_();
            // A missing player or any block that is not an inscription gives PASS. The lens then
            // acts as an ordinary item there.
            if (player == null || !(level.m_8055_(context.m_8083_()).m_60734_() instanceof InscriptionBlock))
                return InteractionResult.PASS;
            // A read attempted while the 30-tick cooldown set below is still running fails
            // outright and does not fall through to other handling.
            if (player.m_36335_().m_41519_(this)) return InteractionResult.FAIL;
            if (!level.f_46443_) {
                int chapter = level.m_8055_(context.m_8083_()).m_61143_(InscriptionBlock.CHAPTER);
                int old = player.getPersistentData().m_128451_("rbs_lore");
                // CHAPTER is limited to 0..5, so the shift sets one of the low six bits of
                // rbs_lore. With old = 5 (chapters 0 and 2 read) and chapter 1, the stored value
                // becomes 7.
                player.getPersistentData().m_128405_("rbs_lore", old | (1 << chapter));
                if (player instanceof ServerPlayer serverPlayer) {
                    Advancement advancement = serverPlayer.f_8924_.m_129889_()
                        .m_136041_(new ResourceLocation("rbs", "read_inscription"));
                    if (advancement != null) serverPlayer.m_8960_().m_135988_(advancement, "read");
                    // All six chapter bits set: every inscription has been read.
                    if (((old | (1 << chapter)) & 63) == 63) award(serverPlayer, "last_word", "complete");
                }
                player.m_5661_(Component.m_237115_("rbs.lore." + chapter), false);
                // This tests old, the value from before this read. The first read of a chapter
                // says discovered and every later one says reread.
                player.m_5661_(Component.m_237115_((old & (1 << chapter)) == 0 ? "rbs.inscription.discovered" : "rbs.inscription.reread"), true);
                player.m_36335_().m_41524_(this, 30);
                level.m_5594_(null, context.m_8083_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7f, 0.7f);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.m_237115_("rbs.lens.tooltip").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("rbs.lens.pulse.tooltip").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    public static final class JournalItem extends Item {
        public JournalItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (player instanceof ServerPlayer serverPlayer) {
                CompoundTag tag = stack.m_41784_();
                // The book data is rebuilt from the player's current discoveries on every use and
                // merged into the stack's tag before the stack is opened. The pages therefore
                // reflect what has been read up to this moment.
                tag.m_128391_(journal(player.getPersistentData().m_128451_("rbs_lore")));
                serverPlayer.f_36096_.m_38946_();
                JournalNetwork.open(serverPlayer, stack);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    public static final class HammerItem extends SwordItem {
        public HammerItem(Item.Properties properties) {
            super(Tiers.IRON, 5, -3.2f, properties);
        }

        @Override
        public int m_8105_(ItemStack stack) {
            return 72000;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.BOW;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }

        @Override
        public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
            // This runs when use is released. Held time is 72000 - remaining, so at least 20 ticks
            // of charge are needed. A shorter release, the client side, a non-player user or a
            // running cooldown does nothing and costs no durability.
            if (level.f_46443_ || !(user instanceof Player player)
                || this.m_8105_(stack) - remaining < 20 || player.m_36335_().m_41519_(this)) return;
            // Forward is the look direction flattened onto the ground plane. It aims the cone test
            // and the particle burst.
            Vec3 forward = player.m_20154_().m_82542_(1, 0, 1).m_82541_();
            for (LivingEntity target : level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(3),
                e -> e != player && e.m_6084_() && !(e instanceof Player))) {
                Vec3 difference = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1);
                // A target must be within 3 blocks horizontally (squared length at most 9) and
                // also visible. It must either lie almost underfoot (squared length below 0.1,
                // about 0.32 blocks), where no direction can be taken, or sit in front of the
                // player. A dot product above 0.25 gives a cone of roughly 75.5 degrees either
                // side of forward.
                if (difference.m_82556_() <= 9 && (difference.m_82556_() < 0.1 || difference.m_82541_().m_82526_(forward) > 0.25)
                    && player.m_142582_(target))
                    target.m_147240_(1.5, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.6f, 1.4f);
            if (level instanceof ServerLevel server)
                server.m_8767_(ParticleTypes.f_123797_, player.m_20185_() + forward.f_82479_ * 1.5,
                    player.m_20186_() + 0.8, player.m_20189_() + forward.f_82481_ * 1.5, 18, 0.7, 0.3, 0.7, 0.05);
            // The durability cost of 2 and the 80-tick cooldown apply once per swing, however many
            // targets were struck, including none.
            stack.m_41622_(2, player, owner -> owner.m_21190_(owner.m_7655_()));
            player.m_36335_().m_41524_(this, 80);
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.m_237115_("rbs.hammer.tooltip").m_130940_(ChatFormatting.GRAY));
        }
    }

    private RbsContent() {
    }
}
