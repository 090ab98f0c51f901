/*
 * Exercises the mod's blocks and items on a test server level. It covers lanterns relit with
 * fragments, inscriptions read with the lens, the lens's wayfinding pulse, the journal book, the
 * hammer's charged knockback, barrel-like storage, furniture shapes, registration counts, and lore
 * kept across a player clone. Helpers build players, dummies and inscription blocks, and route
 * clicks through the player's game mode so that use goes the normal path. Discoveries live in a
 * bit mask, the int "rbs_lore" in player persistent data. Messages, sounds and particles are read
 * back from lists that the player and level record.
 */
package com.calrara.rbs.content;

import static com.calrara.rbs.content.RbsContent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class ContentTest {
    /**
     * A bare living entity with its own "test:dummy" type, used as a non-player target for the
     * hammer.
     */
    static final class Dummy extends LivingEntity {
        static final EntityType<Dummy> TYPE = EntityType.Builder.of(Dummy::new, MobCategory.MONSTER).build("test:dummy");

        Dummy(EntityType<Dummy> type, Level level) { super(type, level); }
    }

    /**
     * Each test method gets a new instance and so a fresh level.
     */
    final ServerLevel level = new ServerLevel();
    final BlockPos at = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() { ModLoader.load(Dist.CLIENT); }

    /**
     * Places a player at y 64 without gravity, so it stays at that height, and adds it to the
     * level.
     */
    ServerPlayer player(double x, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level);
        player.setPos(x, 64, z);
        player.setNoGravity(true);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Puts the stack in the main hand, then uses it on the top face of pos through the player's
     * game mode, as a real click does, with the hit point at the block's center.
     */
    InteractionResult click(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Uses the stack with no block targeted.
     */
    InteractionResult use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    static void ticks(LivingEntity entity, int count) {
        for (int i = 0; i < count; i++) entity.tick();
    }

    /**
     * Returns the translation key of each message in the order sent; every message must be a
     * MutableComponent for the cast to work.
     */
    static List<String> keys(ServerPlayer player) {
        return player.messages.stream().map(m -> ((MutableComponent) m.text()).getKey()).toList();
    }

    /**
     * Fails on a player with no messages.
     */
    static Component lastMessage(ServerPlayer player) { return player.messages.getLast().text(); }
    /**
     * There is one bit per chapter; for example, 5 means chapters 0 and 2. getInt gives 0 when the
     * key is absent.
     */
    static int lore(ServerPlayer player) { return player.getPersistentData().getInt("rbs_lore"); }

    /**
     * Looks the advancement up under the "rbs" namespace and reports whether this player has
     * completed it.
     */
    boolean done(ServerPlayer player, String id) {
        return player.getAdvancements().getOrStartProgress(level.getServer().getAdvancements()
            .get(ResourceLocation.fromNamespaceAndPath("rbs", id))).isDone();
    }

    /**
     * Places an inscribed stone showing the given chapter and returns its position; flag 3 both
     * updates neighbours and sends the change to clients.
     */
    BlockPos inscription(int x, int y, int z, int chapter) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, INSCRIBED_STONE.get().defaultBlockState().setValue(InscriptionBlock.CHAPTER, chapter), 3);
        return pos;
    }

    /**
     * Adds a dummy at y 64, marked as on the ground.
     */
    Dummy dummy(double x, double z) {
        Dummy dummy = new Dummy(Dummy.TYPE, level);
        dummy.setPos(x, 64, z);
        dummy.setOnGround(true);
        level.addFreshEntity(dummy);
        return dummy;
    }

    @Test
    void c1FragmentRekindlesAnUnlitLantern() {
        // An unlit lantern gives no light; once relit it gives 14.
        level.setBlock(at, KEEPER_LANTERN.get().defaultBlockState().setValue(KeeperLanternBlock.LIT, false), 3);
        assertEquals(0, level.getBlockState(at).getLightEmission());
        ServerPlayer player = player(0.5, 2.5);
        // Two fragments are used so that the count afterwards shows exactly one was spent.
        ItemStack fragments = new ItemStack(LANTERN_FRAGMENT.get(), 2);
        assertEquals(InteractionResult.CONSUME, click(player, at, fragments));
        assertEquals(14, level.getBlockState(at).getLightEmission());
        assertEquals(1, fragments.getCount());
        assertEquals(List.of("rbs.lantern.restored"), keys(player));
        assertTrue(done(player, "carry_the_light"));
    }

    @Test
    void c1LanternBranches() {
        // The default lantern state is lit.
        BlockState lit = KEEPER_LANTERN.get().defaultBlockState();
        ServerPlayer player = player(0.5, 2.5);
        level.setBlock(at, lit, 3);
        ItemStack fragment = new ItemStack(LANTERN_FRAGMENT.get());
        // A fragment on a lit lantern still consumes the click but keeps the fragment.
        assertEquals(InteractionResult.CONSUME, click(player, at, fragment));
        assertEquals(1, fragment.getCount());
        // An empty hand on a lit lantern passes and sends nothing.
        assertEquals(InteractionResult.PASS, click(player, at, ItemStack.EMPTY));
        assertTrue(player.messages.isEmpty());

        level.setBlock(at, lit.setValue(KeeperLanternBlock.LIT, false), 3);
        // An empty hand on an unlit lantern sends a hint and leaves the lantern unlit.
        assertEquals(InteractionResult.CONSUME, click(player, at, ItemStack.EMPTY));
        assertEquals(List.of("rbs.lantern.hint"), keys(player));
        assertFalse(level.getBlockState(at).getValue(KeeperLanternBlock.LIT));
        // In creative, the fragment relights the lantern without being used up.
        player.getAbilities().instabuild = true;
        click(player, at, fragment);
        assertEquals(1, fragment.getCount());
        assertTrue(level.getBlockState(at).getValue(KeeperLanternBlock.LIT));

        // A fixed seed keeps the particle rolls the same on every run.
        RandomSource random = RandomSource.create(1);
        level.particles.clear();
        // While unlit, not one of 40 display ticks may spawn a particle.
        for (int i = 0; i < 40; i++) {
            KEEPER_LANTERN.get().animateTick(lit.setValue(KeeperLanternBlock.LIT, false), level, at, random);
            assertTrue(level.particles.isEmpty());
        }
        // While lit, 40 display ticks must spawn at least one particle, and every particle must be
        // a small flame.
        for (int i = 0; i < 40; i++) KEEPER_LANTERN.get().animateTick(lit, level, at, random);
        assertFalse(level.particles.isEmpty());
        assertTrue(level.particles.stream().allMatch(p -> p.type() == ParticleTypes.SMALL_FLAME));
    }

    @Test
    void c2LensReadsAnInscription() {
        // Chapter 3 sets the bit worth 8, and the lore text is sent before the discovery message.
        BlockPos pos = inscription(0, 64, 0, 3);
        ServerPlayer player = player(0.5, 2.5);
        assertEquals(InteractionResult.CONSUME, click(player, pos, new ItemStack(SURVEYORS_LENS.get())));
        assertEquals(8, lore(player));
        assertEquals(List.of("rbs.lore.3", "rbs.inscription.discovered"), keys(player));
        assertTrue(done(player, "read_inscription"));
        // Reading one chapter is not enough for last_word.
        assertFalse(done(player, "last_word"));
    }

    @Test
    void c2ReadRules() {
        ServerPlayer player = player(0.5, 2.5);
        ItemStack lens = new ItemStack(SURVEYORS_LENS.get());
        // A relic plinth carries a chapter too and is read the same way.
        level.setBlock(at, RELIC_PLINTH.get().defaultBlockState().setValue(InscriptionBlock.CHAPTER, 5), 3);
        // Without the lens, the block only hints and records nothing.
        assertEquals(InteractionResult.CONSUME, click(player, at, ItemStack.EMPTY));
        assertEquals(List.of("rbs.inscription.hint"), keys(player));
        assertEquals(0, lore(player));

        // 64 | 31 sets bits 0 to 4 and bit 6; reading chapter 5 on top of these completes
        // last_word.
        player.getPersistentData().putInt("rbs_lore", 64 | 31);
        click(player, at, lens);
        assertTrue(done(player, "last_word"));
        assertEquals("rbs.inscription.discovered", keys(player).getLast());
        player.messages.clear();
        // 29 ticks after a read, the lens is still refused: the click passes, a direct useOn
        // fails, and no message is sent.
        ticks(player, 29);
        assertEquals(InteractionResult.PASS, click(player, at, lens));
        UseOnContext context = new UseOnContext(level, player, InteractionHand.MAIN_HAND, lens,
            new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false));
        assertEquals(InteractionResult.FAIL, lens.useOn(context));
        assertTrue(player.messages.isEmpty());
        // On the 30th tick the read goes through again; the chapter is already known, so the
        // second message is a reread.
        ticks(player, 1);
        click(player, at, lens);
        assertEquals(List.of("rbs.lore.5", "rbs.inscription.reread"), keys(player));

        // Once the wait is over, the lens on plain stone passes and adds nothing to the two
        // messages already there.
        ticks(player, 30);
        BlockPos stone = at.above();
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.PASS, click(player, stone, lens));
        assertEquals(2, player.messages.size());
    }

    @Test
    void c3LensPulsePointsToTheNearestUnread() {
        // Chapter 0 at z 3 is nearer but already read, since lore is 1, so chapter 1 at z 10 is
        // the stone the pulse should point to.
        inscription(0, 64, 3, 0);
        inscription(0, 64, 10, 1);
        ServerPlayer player = player(0.5, 0.5);
        player.getPersistentData().putInt("rbs_lore", 1);
        ItemStack lens = new ItemStack(SURVEYORS_LENS.get());
        // Using the lens in the air starts a pulse and plays the spyglass sound right away.
        assertEquals(InteractionResult.CONSUME, use(player, lens));
        assertEquals(SoundEvents.SPYGLASS_USE, level.sounds.getLast().sound());
        // The bearing arrives only on the 20th tick after use.
        ticks(player, 19);
        assertTrue(player.messages.isEmpty());
        ticks(player, 1);
        // The bearing is a "new" one pointing south, since the stone lies toward positive z, with
        // 11 as its number argument.
        assertEquals(Component.translatable("rbs.lens.bearing.new", Component.translatable("rbs.bearing.south"), 11), lastMessage(player));
        // The result also brings 12 wax particles and a sound at pitch 1.3.
        assertEquals(12, level.particles.stream().filter(p -> p.type() == ParticleTypes.WAX_ON).count());
        assertEquals(1.3f, level.sounds.getLast().pitch());
        // The lens then stays on cooldown: using it fails, the cooldown still holds after 98 more
        // ticks, and it ends after 99.
        assertTrue(player.getCooldowns().isOnCooldown(lens.getItem()));
        assertEquals(InteractionResult.FAIL, lens.use(level, player, InteractionHand.MAIN_HAND).getResult());
        ticks(player, 98);
        assertTrue(player.getCooldowns().isOnCooldown(lens.getItem()));
        ticks(player, 1);
        assertFalse(player.getCooldowns().isOnCooldown(lens.getItem()));
    }

    @Test
    void c3BearingsAndQuiet() {
        ServerPlayer player = player(0.5, 0.5);
        // With no inscription around, the pulse reports quiet.
        Wayfinding.pulse(level, player);
        assertEquals("rbs.lens.quiet", keys(player).getLast());
        // Both stones hold unread chapter 2, one 15 blocks out on each horizontal axis and one 13
        // blocks above, yet the pulse stays quiet, so both lie outside its search.
        inscription(15, 64, 15, 2);
        inscription(0, 64 + 13, 0, 2);
        Wayfinding.pulse(level, player);
        assertEquals("rbs.lens.quiet", keys(player).getLast());

        // Each case gives an offset from the player's block (0, 64, 0) and the bearing expected
        // for it. For example, 2 east and 3 north gives northeast, 7 up gives above even with 1
        // block south, and 1 east at the same height counts as here.
        String[][] cases = {{"2", "64", "-3", "northeast"}, {"0", "71", "1", "above"}, {"1", "63", "0", "below"}, {"1", "64", "0", "here"}, {"-9", "64", "1", "west"}};
        for (String[] c : cases) {
            BlockPos pos = inscription(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), 4);
            // The value 16 marks chapter 4 as read, so each bearing must be a "known" one.
            player.getPersistentData().putInt("rbs_lore", 16);
            Wayfinding.pulse(level, player);
            MutableComponent bearing = (MutableComponent) lastMessage(player);
            assertEquals("rbs.lens.bearing.known", bearing.getKey());
            assertEquals(Component.translatable("rbs.bearing." + c[3]), bearing.getArgs()[0]);
            // Each stone is removed before the next case, so the pulse only ever finds one.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void c4JournalWritesAndOpensTheBook() {
        ServerPlayer player = player(0.5, 0.5);
        // Lore 5 holds chapters 0 and 2.
        player.getPersistentData().putInt("rbs_lore", 5);
        ItemStack journal = new ItemStack(FIELD_JOURNAL.get());
        assertEquals(InteractionResult.CONSUME, use(player, journal));
        // The pages are the intro, the how-to, then one per known chapter in rising order.
        List<Component> pages = List.of(Component.translatable("rbs.journal.intro"), Component.translatable("rbs.journal.howto"),
            Component.translatable("rbs.lore.0"), Component.translatable("rbs.lore.2"));
        assertEquals(pages, journal.get(DataComponents.WRITTEN_BOOK_CONTENT).pages().stream().map(Filterable::raw).toList());
        assertEquals("The Last Lanterns", journal.get(DataComponents.WRITTEN_BOOK_CONTENT).title().raw());
        // Using the journal also opens a book screen on the client with the same pages.
        assertEquals(pages, ((BookViewScreen) Minecraft.getInstance().screen).bookAccess.pages());

        // The book is rewritten on each use: 64 | 32 | 2 gives chapters 1 and 5, and the 64 bit
        // adds no page.
        player.getPersistentData().putInt("rbs_lore", 64 | 32 | 2);
        use(player, journal);
        assertEquals(List.of(Component.translatable("rbs.journal.intro"), Component.translatable("rbs.journal.howto"),
            Component.translatable("rbs.lore.1"), Component.translatable("rbs.lore.5")),
            ((BookViewScreen) Minecraft.getInstance().screen).bookAccess.pages());
    }

    @Test
    void c5HammerKnocksBackInFront() {
        // A yaw of 0 faces positive z, so front is 2 blocks ahead and behind is 2 blocks back.
        ServerPlayer player = player(0.5, 0.5);
        Dummy front = dummy(0.5, 2.5);
        Dummy behind = dummy(0.5, -1.5);
        ItemStack hammer = new ItemStack(FOUNDRY_HAMMER.get());
        assertEquals(InteractionResult.CONSUME, use(player, hammer));
        ticks(player, 20);
        player.releaseUsingItem();
        // After 20 ticks of charge, the hit pushes the front dummy 1.5 along z and 0.4 up, costs 2
        // durability and starts a cooldown.
        assertEquals(1.5, front.getDeltaMovement().z);
        assertEquals(0.4, front.getDeltaMovement().y);
        assertEquals(Vec3.ZERO, behind.getDeltaMovement());
        assertEquals(2, hammer.getDamageValue());
        assertTrue(player.getCooldowns().isOnCooldown(hammer.getItem()));
        assertEquals(SoundEvents.ANVIL_LAND, level.sounds.getLast().sound());
        assertEquals(ParticleTypes.CRIT, level.particles.getLast().type());
    }

    @Test
    void c5HammerRules() {
        ServerPlayer player = player(0.5, 0.5);
        ItemStack hammer = new ItemStack(FOUNDRY_HAMMER.get());
        Dummy front = dummy(0.5, 2.5);
        use(player, hammer);
        ticks(player, 19);
        player.releaseUsingItem();
        // Released after 19 ticks, the swing moves nothing and costs no durability, so the charge
        // needs 20 ticks.
        assertEquals(Vec3.ZERO, front.getDeltaMovement());
        assertEquals(0, hammer.getDamageValue());

        // Underfoot is 0.1 ahead, side is 2 blocks east, far is 3.1 ahead, and hidden is 2 east
        // and 2 ahead with a stone block at (1, 65, 1) placed below, while other is a player 1
        // block ahead.
        Dummy underfoot = dummy(0.6, 0.5);
        Dummy side = dummy(2.5, 0.5);
        Dummy far = dummy(0.5, 3.6);
        Dummy hidden = dummy(2.5, 2.5);
        ServerPlayer other = player(0.5, 1.5);
        level.setBlock(new BlockPos(1, 65, 1), Blocks.STONE.defaultBlockState(), 3);
        use(player, hammer);
        ticks(player, 25);
        player.releaseUsingItem();
        assertNotEquals(Vec3.ZERO, front.getDeltaMovement());
        // Underfoot is still lifted, while the side, far, hidden and player targets are not moved
        // at all.
        assertEquals(0.4, underfoot.getDeltaMovement().y);
        for (LivingEntity untouched : List.of(side, far, hidden, other)) assertEquals(Vec3.ZERO, untouched.getDeltaMovement());

        front.setDeltaMovement(Vec3.ZERO);
        // On cooldown the hammer cannot start a swing, and a direct release moves nothing and
        // costs no more durability.
        assertEquals(InteractionResult.PASS, use(player, hammer));
        hammer.releaseUsing(level, player, 0);
        assertEquals(Vec3.ZERO, front.getDeltaMovement());
        assertEquals(2, hammer.getDamageValue());

        List<Component> lines = new java.util.ArrayList<>();
        hammer.getItem().appendHoverText(hammer, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        SURVEYORS_LENS.get().appendHoverText(new ItemStack(SURVEYORS_LENS.get()), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // The hammer adds one tooltip line and the lens adds two, in that order.
        assertEquals(List.of("rbs.hammer.tooltip", "rbs.lens.tooltip", "rbs.lens.pulse.tooltip"),
            lines.stream().map(l -> ((MutableComponent) l).getKey()).toList());
    }

    @Test
    void c6StorageOpensCountsAndCloses() {
        ServerPlayer player = player(0.5, 2.5);
        // A yaw of 180 faces negative z, toward the block, and the placed crate faces south, back
        // toward the player.
        player.setYRot(180);
        ItemStack crate = new ItemStack(SUPPLY_CRATE.get());
        crate.set(DataComponents.CUSTOM_NAME, Component.literal("Stores"));
        click(player, at, crate);
        assertEquals(Direction.SOUTH, level.getBlockState(at).getValue(BarrelBlock.FACING));
        RoadkeeperStorageBlockEntity storage = (RoadkeeperStorageBlockEntity) level.getBlockEntity(at);
        // A custom name on the item becomes the storage's display name.
        assertEquals(Component.literal("Stores"), storage.getDisplayName());

        // Opening gives a 27-slot chest menu on this block entity, sets OPEN, plays the open
        // sound, counts the barrel stat and angers piglins at the player.
        assertEquals(InteractionResult.CONSUME, click(player, at, ItemStack.EMPTY));
        ChestMenu menu = (ChestMenu) player.containerMenu;
        assertEquals(storage, menu.getContainer());
        assertEquals(27, menu.getRowCount() * 9);
        assertTrue(level.getBlockState(at).getValue(BarrelBlock.OPEN));
        // The sound sits half a block out on the facing side: center (0.5, 64.5, 0.5) moved 0.5
        // south gives (0.5, 64.5, 1.0).
        assertEquals(new Vec3(0.5, 64.5, 1.0), new Vec3(level.sounds.getLast().x(), level.sounds.getLast().y(), level.sounds.getLast().z()));
        assertEquals(SoundEvents.BARREL_OPEN, level.sounds.getLast().sound());
        assertEquals(1, player.stats.get(Stats.OPEN_BARREL));
        assertTrue(PiglinAi.ANGERED_AT.contains(player));

        // A second viewer keeps the block open after the first leaves; it closes, with the close
        // sound, only when the last viewer leaves.
        ServerPlayer other = player(1.5, 1.5);
        click(other, at, ItemStack.EMPTY);
        player.closeContainer();
        assertTrue(level.getBlockState(at).getValue(BarrelBlock.OPEN));
        other.closeContainer();
        assertFalse(level.getBlockState(at).getValue(BarrelBlock.OPEN));
        assertEquals(SoundEvents.BARREL_CLOSE, level.sounds.getLast().sound());
    }

    @Test
    void c6StorageRules() {
        level.setBlock(at, ARCHIVE_SHELF.get().defaultBlockState(), 3);
        RoadkeeperStorageBlockEntity storage = (RoadkeeperStorageBlockEntity) level.getBlockEntity(at);
        // Without a custom name, the title falls back to the barrel's name.
        assertEquals(Component.translatable("container.barrel"), storage.getDisplayName());
        ServerPlayer spectator = player(0.5, 2.5);
        spectator.setSpectator(true);
        // A spectator opening the block does not set OPEN.
        click(spectator, at, ItemStack.EMPTY);
        assertFalse(level.getBlockState(at).getValue(BarrelBlock.OPEN));
        spectator.closeContainer();

        ServerPlayer player = player(0.5, 2.5);
        click(player, at, ItemStack.EMPTY);
        // The block's scheduled tick recounts viewers: it stays open while the player holds the
        // menu and closes once the player's menu switches to the inventory.
        level.getBlockState(at).tick(level, at, level.random);
        assertTrue(level.getBlockState(at).getValue(BarrelBlock.OPEN));
        player.containerMenu = player.inventoryMenu;
        level.getBlockState(at).tick(level, at, level.random);
        assertFalse(level.getBlockState(at).getValue(BarrelBlock.OPEN));

        // Loading replaces every slot, so slot 0, filled before the load, comes back empty.
        storage.setItem(3, new ItemStack(LANTERN_FRAGMENT.get(), 5));
        CompoundTag tag = storage.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        RoadkeeperStorageBlockEntity loaded = new RoadkeeperStorageBlockEntity(at, level.getBlockState(at));
        loaded.setItem(0, new ItemStack(KEEPER_SEAL.get()));
        loaded.loadWithComponents(tag, HolderLookup.Provider.EMPTY);
        assertTrue(loaded.getItem(0).isEmpty());
        assertEquals(5, loaded.getItem(3).getCount());
        assertSame(LANTERN_FRAGMENT.get(), loaded.getItem(3).getItem());

        // With a loot table in the tag, the items are not loaded, and saving writes the loot table
        // without an Items entry.
        tag.putString("LootTable", "rbs:chests/road");
        loaded.loadWithComponents(tag, HolderLookup.Provider.EMPTY);
        assertTrue(loaded.getItem(3).isEmpty());
        CompoundTag saved = loaded.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        assertEquals("rbs:chests/road", saved.getString("LootTable"));
        assertFalse(saved.contains("Items"));
    }

    @Test
    void c7FurnitureShapesTurnWithFacing() {
        // The finial reaches 1.5 blocks up, the table is one full block high, and the lantern ends
        // at x 0.8125.
        assertEquals(1.5, ROOF_FINIAL.get().defaultBlockState().getShape(level, at).max('y'));
        assertEquals(14, KEEPER_BRAZIER.get().defaultBlockState().getLightEmission());
        assertEquals(6, LANTERN_WINDOW.get().defaultBlockState().getLightEmission());
        assertEquals(1.0, ROADKEEPER_TABLE.get().defaultBlockState().getShape(level, at).max('y'));
        assertEquals(0.8125, KEEPER_LANTERN.get().defaultBlockState().getShape(level, at).max('x'));

        ServerPlayer player = player(0.5, 2.5);
        // A yaw of 90 faces negative x, and the placed chair faces east, back toward the player.
        player.setYRot(90);
        click(player, at, new ItemStack(ROADKEEPER_CHAIR.get()));
        BlockState chair = level.getBlockState(at);
        assertEquals(Direction.EAST, chair.getValue(ChairBlock.FACING));
        // The east-facing chair has a tall box along its west edge, rising to 1.5.
        assertTrue(chair.getShape(level, at).toAabbs().contains(new AABB(0.0625, 0.5625, 0.125, 0.25, 1.5, 0.875)));
        // Rotating east clockwise gives south, and a front-back mirror turns east into west.
        assertEquals(Direction.SOUTH, chair.rotate(Rotation.CLOCKWISE_90).getValue(ChairBlock.FACING));
        assertEquals(Direction.WEST, chair.mirror(Mirror.FRONT_BACK).getValue(ChairBlock.FACING));

        BlockState window = LANTERN_WINDOW.get().defaultBlockState();
        // The default window's boxes equal the south-facing ones, while an east-facing window ends
        // at x 0.625.
        assertEquals(Set.copyOf(window.getShape(level, at).toAabbs()),
            Set.copyOf(window.setValue(WindowBlock.FACING, Direction.SOUTH).getShape(level, at).toAabbs()));
        assertEquals(0.625, window.setValue(WindowBlock.FACING, Direction.EAST).getShape(level, at).max('x'));
    }

    @Test
    void c8EverythingIsRegistered() {
        assertEquals(14, BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals("rbs")).count());
        assertEquals(19, BuiltInRegistries.ITEM.entries().keySet().stream().filter(id -> id.getNamespace().equals("rbs")).count());
        assertEquals(ResourceLocation.fromNamespaceAndPath("rbs", "keeper_lantern"), BuiltInRegistries.ITEM.getKey(KEEPER_LANTERN.get().asItem()));
        // The one storage block entity type accepts both the archive shelf and the supply crate.
        assertTrue(ROADKEEPER_STORAGE.get().isValid(ARCHIVE_SHELF.get().defaultBlockState()));
        assertTrue(ROADKEEPER_STORAGE.get().isValid(SUPPLY_CRATE.get().defaultBlockState()));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("rbs", "last_lanterns"));
        // The tab lists 19 items, as many as the item registry holds under "rbs", with the lantern
        // as its icon.
        assertEquals(19, tab.getDisplayItems().size());
        assertSame(KEEPER_LANTERN.get().asItem(), tab.getIconItem().getItem());
    }

    @Test
    void c9DiscoveriesSurviveTheClone() {
        ServerPlayer old = player(0, 0);
        // 37 is bits 0, 2 and 5.
        old.getPersistentData().putInt("rbs_lore", 37);
        ServerPlayer respawned = player(0, 0);
        // A clone after death, the true flag, must copy the lore mask to the new player.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));
        assertEquals(37, lore(respawned));
    }
}
