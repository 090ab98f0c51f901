/*
 * Drives guardian fights in a Scene, which spawns entities and players and ticks its level. It
 * checks each kind's health, height, strike damage and side effects, and which entities get
 * attacked. It also covers when an attack commits or cancels, the keeper's warning ring, the
 * castellan's sweeps and saved sweep side, armor during recovery, and the keeper's boss bar. Time
 * moves by ticking the whole scene, either a fixed count or until a condition holds within a tick
 * limit.
 */
package com.calrara.rbs.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GuardianEntityTest {
    @BeforeAll
    static void loadMod() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Keeps what a setup helper built, so a test can go on ticking or add more players.
     */
    private record Fight(Scene scene, GuardianEntity guardian, ServerPlayer player) {}

    /** A guardian with a player two blocks south of it, ticked until the player is first hurt. */
    private static Fight fight(EntityType<GuardianEntity> type, double maxHealth, double height) {
        Scene scene = new Scene();
        GuardianEntity guardian = scene.spawn(type, 0.5, 64, 0.5);
        ServerPlayer player = scene.player(0.5, 2.5);
        // Health and height are checked for each kind before the fight, with height being the box
        // top above the feet.
        assertEquals(maxHealth, guardian.getMaxHealth());
        assertEquals(height, guardian.getBoundingBox().maxY - guardian.getY(), 1e-5);
        // Ticks at most 150 times until the player drops below its starting 20 health.
        assertTrue(scene.tickUntil(() -> player.getHealth() < 20, 150));
        return new Fight(scene, guardian, player);
    }

    private static Fight committed(EntityType<GuardianEntity> type) {
        Scene scene = new Scene();
        GuardianEntity guardian = scene.spawn(type, 0.5, 64, 0.5);
        ServerPlayer player = scene.player(0.5, 2.5);
        // Ticks at most 60 times until the guardian commits to an attack, without waiting for a
        // hit.
        assertTrue(scene.tickUntil(guardian::isCommitted, 60));
        return new Fight(scene, guardian, player);
    }

    /** A player at the given distance and angle from the guardian's committed facing. */
    private static ServerPlayer around(Fight fight, double degrees, double distance) {
        // Yaw 0 faces positive z, so the offset is (-sin, cos) of the angle; with a committed yaw
        // of 0, 90 degrees and distance 3, the player stands 3 blocks toward negative x.
        double yaw = Math.toRadians(fight.guardian.committedYaw() + degrees);
        return fight.scene.player(fight.guardian.getX() - Math.sin(yaw) * distance, fight.guardian.getZ() + Math.cos(yaw) * distance);
    }

    @Test
    void sentinelStrikesOnItsWindupTick() {
        Fight fight = fight(RbsEntities.LANTERN_SENTINEL.get(), 48, 2.45);
        // One strike takes 6 health and lands on attack tick 23.
        assertEquals(14, fight.player.getHealth(), 1e-4);
        assertEquals(23, fight.guardian.attackTick());
    }

    @Test
    void cinderStrikeSetsItsTargetOnFire() {
        Fight fight = fight(RbsEntities.CINDERBOUND.get(), 38, 2.10);
        // The cinder strike deals 5 damage and sets 40 ticks of fire.
        assertEquals(15, fight.player.getHealth(), 1e-4);
        assertEquals(40, fight.player.getRemainingFireTicks());
    }

    @Test
    void keeperStrikeSlowsItsTarget() {
        Fight fight = fight(RbsEntities.ROOTBOUND_KEEPER.get(), 100, 2.70);
        // The keeper strike deals 7 damage and gives Slowness with amplifier 1 for 50 ticks.
        assertEquals(13, fight.player.getHealth(), 1e-4);
        MobEffectInstance slowness = fight.player.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertEquals(50, slowness.getDuration());
        assertEquals(1, slowness.getAmplifier());
    }

    @Test
    void castellanSweepStrikesItsTarget() {
        Fight fight = fight(RbsEntities.CASTELLAN.get(), 220, 3.20);
        assertEquals(10, fight.player.getHealth(), 1e-4);
    }

    @Test
    void onlyPlayersAreAttacked() {
        Scene scene = new Scene();
        GuardianEntity guardian = scene.spawn(RbsEntities.LANTERN_SENTINEL.get(), 0.5, 64, 0.5);
        GuardianEntity other = scene.spawn(RbsEntities.CINDERBOUND.get(), 0.5, 64, 2.5);
        LanternMoth moth = scene.spawn(RbsEntities.LANTERN_MOTH.get(), 2.5, 64, 0.5);
        // One tick first, so all three are in the level before the hits.
        scene.tick(1);
        // Each guardian is hurt by a non-player; after 120 ticks each targets its attacker, yet
        // neither turns aggressive or deals damage.
        guardian.hurt(new DamageSource(moth), 1);
        other.hurt(new DamageSource(guardian), 1);
        float otherHealth = other.getHealth();
        scene.tick(120);
        assertSame(moth, guardian.getTarget());
        assertSame(guardian, other.getTarget());
        assertFalse(guardian.isAggressive() || other.isAggressive());
        assertEquals(6, moth.getHealth());
        assertEquals(otherHealth, other.getHealth());
    }

    @Test
    void commitsOnlyOnceCooledDownInReachAndInSight() {
        Scene scene = new Scene();
        GuardianEntity guardian = scene.spawn(RbsEntities.LANTERN_SENTINEL.get(), 0.5, 64, 0.5);
        scene.player(0.5, 2.5);
        // A freshly spawned guardian waits 30 ticks: it is not committed on the 29th and is at
        // attack tick 1 on the 30th.
        scene.tick(29);
        assertFalse(guardian.isCommitted());
        scene.tick(1);
        assertEquals(1, guardian.attackTick());

        Scene far = new Scene();
        GuardianEntity chaser = far.spawn(RbsEntities.LANTERN_SENTINEL.get(), 0.5, 64, 0.5);
        // With the player 7 blocks off, the guardian closes in and commits only within 2.8 blocks.
        ServerPlayer runner = far.player(0.5, 7.5);
        assertTrue(far.tickUntil(chaser::isCommitted, 200));
        assertTrue(chaser.distanceToSqr(runner) <= 2.8 * 2.8);

        Scene walled = new Scene();
        GuardianEntity blind = walled.spawn(RbsEntities.LANTERN_SENTINEL.get(), 0.5, 64, 0.5);
        walled.player(0.5, 2.7);
        // After one tick to see the player, a 3 by 3 stone wall at z 1 cuts the line of sight: 60
        // ticks pass without a commit, and opening the middle column lets the guardian commit on
        // the next tick.
        walled.tick(1);
        for (int x = -1; x <= 1; x++)
            for (int y = 64; y <= 66; y++) walled.level.setBlock(new BlockPos(x, y, 1), Blocks.STONE.defaultBlockState(), 3);
        walled.tick(60);
        assertFalse(blind.isCommitted());
        for (int y = 64; y <= 66; y++) walled.level.setBlock(new BlockPos(0, y, 1), Blocks.AIR.defaultBlockState(), 3);
        walled.tick(1);
        assertTrue(blind.isCommitted());
    }

    @Test
    void keeperWarnsAndStrikesAtTheMarkedFeet() {
        Fight fight = committed(RbsEntities.ROOTBOUND_KEEPER.get());
        // The keeper marks the block its target stood on at commit time, and the target then moves
        // 3 blocks east.
        BlockPos mark = fight.guardian.warningPosition();
        assertEquals(fight.player.blockPosition(), mark);
        fight.player.setPos(fight.player.getX() + 3, 64, fight.player.getZ());
        // This player stands 0.7 from the mark's center, inside the ring's 1.55 radius.
        ServerPlayer onMark = fight.scene.player(mark.getX() + 0.5, mark.getZ() + 1.2);
        assertTrue(fight.scene.tickUntil(() -> fight.guardian.attackTick() > 30, 40));
        // The warning ring is made of single-count villager particles: 12 per emission, at least 6
        // emissions, each 1.55 horizontally from the mark's center.
        List<Level.Particle> ring = fight.scene.level.particles.stream()
            .filter(p -> p.type() == ParticleTypes.HAPPY_VILLAGER && p.count() == 1).toList();
        assertTrue(ring.size() >= 6 * 12 && ring.size() % 12 == 0);
        ring.forEach(p -> assertEquals(1.55, Math.hypot(p.x() - mark.getX() - 0.5, p.z() - mark.getZ() - 0.5), 1e-6));
        // The strike lands on the mark: the moved target keeps 20 health, and the player on the
        // mark takes 7.
        assertEquals(20, fight.player.getHealth());
        assertEquals(13, onMark.getHealth(), 1e-4);
    }

    @Test
    void castellanSweepsHitEachVictimOnceAndKnockItBack() {
        Fight fight = committed(RbsEntities.CASTELLAN.get());
        // The first commit after spawning sweeps in direction 1.
        assertEquals(1, fight.guardian.sweepDirection());
        // Three more players stand at -35 degrees and distance 1, at 70 degrees and distance 3,
        // and directly behind at distance 2.
        ServerPlayer firstTwoSweeps = around(fight, -35, 1);
        ServerPlayer lastSweep = around(fight, 70, 3);
        ServerPlayer behind = around(fight, 180, 2);
        Vec3 away = lastSweep.position().subtract(fight.guardian.position());
        // By attack tick 42, every player in front has lost exactly 10, the farthest one is pushed
        // away from the guardian, and the one behind is untouched.
        assertTrue(fight.scene.tickUntil(() -> fight.guardian.attackTick() > 41, 50));
        assertEquals(10, firstTwoSweeps.getHealth(), 1e-4);
        assertEquals(10, lastSweep.getHealth(), 1e-4);
        assertTrue(lastSweep.getDeltaMovement().dot(away) > 0.1);
        assertEquals(10, fight.player.getHealth(), 1e-4);
        assertEquals(20, behind.getHealth());
    }

    @Test
    void attackIsCancelledWhenTheTargetIsFarOrInvalid() {
        Fight fled = committed(RbsEntities.LANTERN_SENTINEL.get());
        // Moving the target 13 blocks away cancels the attack on the next tick, and no hit follows
        // within 30 ticks.
        fled.player.setPos(fled.player.getX(), 64, fled.guardian.getZ() + 13);
        fled.scene.tick(1);
        assertEquals(0, fled.guardian.attackTick());
        fled.scene.tick(30);
        assertEquals(20, fled.player.getHealth());

        Fight creative = committed(RbsEntities.LANTERN_SENTINEL.get());
        // A target that turns creative also cancels the attack on the next tick.
        creative.player.getAbilities().instabuild = true;
        creative.scene.tick(1);
        assertEquals(0, creative.guardian.attackTick());
    }

    @Test
    void armorDropsWhileRecovering() {
        Fight fight = committed(RbsEntities.CASTELLAN.get());
        // Armor halves from 10 to 5 on the tick after attack tick 40 and returns to 10 once the
        // guardian is no longer committed.
        assertTrue(fight.scene.tickUntil(() -> fight.guardian.attackTick() == 40, 50));
        assertEquals(10, fight.guardian.getArmorValue());
        fight.scene.tick(1);
        assertEquals(5, fight.guardian.getArmorValue());
        assertTrue(fight.scene.tickUntil(() -> !fight.guardian.isCommitted(), 40));
        assertEquals(10, fight.guardian.getArmorValue());
    }

    @Test
    void castellanSweepSideIsSavedAndLoaded() {
        Fight fight = committed(RbsEntities.CASTELLAN.get());
        // Saved while committed with direction 1, then loaded into a new castellan in the same
        // level.
        CompoundTag tag = fight.guardian.saveWithoutId(new CompoundTag());
        fight.guardian.discard();
        GuardianEntity loaded = RbsEntities.CASTELLAN.get().create(fight.scene.level);
        loaded.load(tag);
        fight.scene.level.addFreshEntity(loaded);
        // The loaded castellan again waits 30 ticks, then commits with direction -1, the side
        // after the saved one.
        fight.scene.tick(29);
        assertFalse(loaded.isCommitted());
        fight.scene.tick(1);
        assertEquals(-1, loaded.sweepDirection());
    }

    @Test
    void bossBarIsShownForTheKeeperAndFollowsItsHealth() {
        Scene scene = new Scene();
        GuardianEntity keeper = scene.spawn(RbsEntities.ROOTBOUND_KEEPER.get(), 0.5, 64, 0.5);
        // The sentinel is 1 block from the player and the keeper is 6, yet only one bar shows, and
        // it is green.
        scene.spawn(RbsEntities.LANTERN_SENTINEL.get(), 5.5, 64, 0.5);
        ServerPlayer player = scene.player(0.5, 6.5);
        player.getAbilities().instabuild = true;
        scene.tick(1);
        BossEvent bar = player.bossBars.stream().findFirst().orElseThrow();
        assertEquals(1, player.bossBars.size());
        assertEquals(BossEvent.BossBarColor.GREEN, bar.getColor());
        keeper.setHealth(50);
        scene.tick(1);
        // At 50 health out of 100, the bar shows 0.5.
        assertEquals(0.5f, bar.getProgress(), 1e-6);
        // Moving the player 200 blocks away removes the bar.
        player.setPos(200.5, 64, 0.5);
        scene.tick(1);
        assertTrue(player.bossBars.isEmpty());
    }
}
