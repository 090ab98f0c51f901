/*
 * Checks a moth entity through short simulations. On its first tick it records the block it stands
 * in as home, picks a lit lantern or brazier near that home and flies toward it. Honeycomb makes
 * it content for a while, after which a feeding cooldown runs, and loading a saved tag checks the
 * stored home and timers. Each test builds its own Scene and advances it tick by tick, and loadMod
 * runs once first so the mod's registry suppliers can be resolved with get().
 */
package com.calrara.rbs.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrara.rbs.content.RbsContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LanternMothTest {
    @BeforeAll
    static void loadMod() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Spawns at y 65, two blocks above the stone at y 63, so the moth's home comes out at y 65.
     */
    private static LanternMoth moth(Scene scene, double x, double z) {
        return scene.spawn(RbsEntities.LANTERN_MOTH.get(), x, 65, z);
    }

    @Test
    void mothTakesItsHomeAndFliesToALitLantern() {
        Scene scene = new Scene();
        BlockPos lantern = new BlockPos(4, 64, 4);
        scene.level.setBlock(lantern, RbsContent.KEEPER_LANTERN.get().defaultBlockState(), 3);
        LanternMoth moth = moth(scene, 0.5, 0.5);
        // One tick fixes both values: the home is the spawn block (0.5, 65, 0.5 floors to 0, 65,
        // 0) and the target is the lantern placed at 4, 64, 4.
        scene.tick(1);
        assertEquals(new BlockPos(0, 65, 0), moth.homePosition());
        assertEquals(lantern, moth.lanternPosition());
        // The moth starts about 5.7 blocks from the lantern's centre at 4.5, 64.5, 4.5, so within
        // 200 ticks its closest approach must cut that by more than two blocks.
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < 200; i++) {
            scene.tick(1);
            nearest = Math.min(nearest, moth.position().distanceTo(Vec3.atCenterOf(lantern)));
        }
        assertTrue(nearest < 3.5);
        // It must reach the lantern by flying with gravity off, not by walking.
        assertTrue(moth.isFlying() && moth.isNoGravity());
    }

    @Test
    void mothChoosesTheNearestLanternWithinTwelveBlocksOfHome() {
        Scene scene = new Scene();
        BlockState lit = RbsContent.KEEPER_LANTERN.get().defaultBlockState();
        // From home 0, 65, 0 the unlit lantern at 1, 1 would be nearest but is passed over. The
        // brazier 3 blocks away on x beats the lit lantern at 4, 3, which is 5 blocks away
        // horizontally.
        scene.level.setBlock(new BlockPos(1, 64, 1), lit.setValue(RbsContent.KeeperLanternBlock.LIT, false), 3);
        scene.level.setBlock(new BlockPos(-3, 64, 0), RbsContent.KEEPER_BRAZIER.get().defaultBlockState(), 3);
        scene.level.setBlock(new BlockPos(4, 64, 3), lit, 3);
        LanternMoth moth = moth(scene, 0.5, 0.5);
        scene.tick(1);
        assertEquals(new BlockPos(-3, 64, 0), moth.lanternPosition());

        // Here distance counts from home, not from where the moth stands. The lit lantern at 0, 4
        // is about 1.5 blocks from the moth but 14 from home 0, -10, while the brazier at 3, -1
        // lies about 9.5 from home.
        Scene far = new Scene();
        far.level.setBlock(new BlockPos(0, 64, 4), lit, 3);
        far.level.setBlock(new BlockPos(3, 64, -1), RbsContent.KEEPER_BRAZIER.get().defaultBlockState(), 3);
        CompoundTag tag = new CompoundTag();
        // HomeX is never written, so it reads as 0 from the tag.
        tag.putBoolean("HasLanternHome", true);
        tag.putInt("HomeY", 65);
        tag.putInt("HomeZ", -10);
        LanternMoth roamer = RbsEntities.LANTERN_MOTH.get().create(far.level);
        roamer.load(tag);
        roamer.setPos(0.5, 65, 2.5);
        far.level.addFreshEntity(roamer);
        far.tick(1);
        // The loaded home survives the first tick instead of being replaced by the spawn block.
        assertEquals(new BlockPos(0, 65, -10), roamer.homePosition());
        assertEquals(new BlockPos(3, 64, -1), roamer.lanternPosition());
    }

    @Test
    void honeycombMakesTheMothContentThenCoolsDown() {
        Scene scene = new Scene();
        LanternMoth moth = moth(scene, 0.5, 0.5);
        // The player stands one block east of the moth at y 64, so the moth is within reach.
        ServerPlayer player = scene.player(1.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.HONEYCOMB, 3));
        scene.tick(1);
        // Feeding returns CONSUME, takes one of the three combs and shows heart particles.
        assertEquals(InteractionResult.CONSUME, player.interactOn(moth, InteractionHand.MAIN_HAND));
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(moth.isContent());
        assertTrue(scene.level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.HEART));
        // While the moth is content, a second offer is refused with PASS and takes nothing.
        assertEquals(InteractionResult.PASS, player.interactOn(moth, InteractionHand.MAIN_HAND));
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // Content lasts 200 ticks from feeding: after 199 more ticks it still holds and glow
        // particles have appeared, and the 200th tick ends it.
        scene.tick(199);
        assertTrue(moth.isContent());
        assertTrue(scene.level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.GLOW));
        scene.tick(1);
        assertFalse(moth.isContent());
        // The cooldown reads 1000 on the tick the content state ends, and after 1000 more ticks a
        // new feed is accepted.
        assertEquals(1000, moth.feedCooldown());
        scene.tick(1000);
        // With instabuild set, feeding still succeeds but the stack stays at 2.
        player.getAbilities().instabuild = true;
        assertEquals(InteractionResult.CONSUME, player.interactOn(moth, InteractionHand.MAIN_HAND));
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void loadingDropsAForeignOrOutOfBoundsHomeAndClampsTimers() {
        Scene scene = new Scene();
        LanternMoth moth = moth(scene, 0.5, 0.5);
        scene.tick(1);
        // The saved tag carries the home 0, 65, 0 from the first tick. Its two timers are then
        // pushed out of range.
        CompoundTag tag = moth.saveWithoutId(new CompoundTag());
        tag.putInt("HoneycombCooldown", 99999);
        tag.putInt("ContentTicks", -5);

        Scene nether = new Scene(Level.NETHER);
        LanternMoth traveller = RbsEntities.LANTERN_MOTH.get().create(nether.level);
        // Loaded in the nether, the overworld home is dropped. A cooldown of 99999 is clamped to
        // 1200, and ContentTicks -5 leaves the moth not content.
        traveller.load(tag);
        assertNull(traveller.homePosition());
        assertEquals(1200, traveller.feedCooldown());
        assertFalse(traveller.isContent());
        nether.level.addFreshEntity(traveller);
        traveller.setPos(5.5, 66, 5.5);
        nether.tick(1);
        // With no home, the first tick takes the current block 5, 66, 5 as the new one.
        assertEquals(new BlockPos(5, 66, 5), traveller.homePosition());

        LanternMoth again = RbsEntities.LANTERN_MOTH.get().create(scene.level);
        again.load(tag);
        // Back in the overworld, the same tag keeps its home.
        assertEquals(new BlockPos(0, 65, 0), again.homePosition());
        // A home x of 30,000,000 or a y of 400 is discarded on load rather than kept.
        tag.putInt("HomeX", 30_000_000);
        again.load(tag);
        assertNull(again.homePosition());
        tag.putInt("HomeX", 0);
        tag.putInt("HomeY", 400);
        again.load(tag);
        assertNull(again.homePosition());
    }
}
