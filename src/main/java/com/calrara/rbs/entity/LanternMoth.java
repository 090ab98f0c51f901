/*
 * A persistent, gravity-free flying mob that stores the block where it first ticks on the server
 * as its home. Every 100 ticks it looks for the nearest lit keeper lantern or any keeper brazier
 * within 12 blocks of that home. Its always-running flight goal picks a random air point every 40
 * to 79 ticks, circling the lantern closely if one is known and drifting around home otherwise.
 * Feeding it honeycomb makes it content for 10 seconds, which slows its flight and emits glow
 * particles, then blocks feeding for 60 seconds. Home, cooldown and content time are saved; the
 * lantern is searched for again after loading.
 */
package com.calrara.rbs.entity;

import com.calrara.rbs.content.RbsContent;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LanternMoth extends PathfinderMob implements FlyingAnimal {
    /**
     * Synced to clients so both sides see the content state; on the server aiStep rewrites it
     * every tick from contentTicks.
     */
    private static final EntityDataAccessor<Boolean> CONTENT = SynchedEntityData.defineId(
            LanternMoth.class,
            EntityDataSerializers.BOOLEAN
    );

    /**
     * Set on the first server tick if absent; every lantern and flight target must lie within 12
     * blocks (squared distance 144) of it.
     */
    private BlockPos home;
    /**
     * Null when no lantern is known; on the server only findLantern assigns it, apart from the
     * reset on load.
     */
    private BlockPos lantern;
    /**
     * Counts down to the next lantern scan; because it starts at zero, the first server tick scans
     * at once.
     */
    private int searchTicks;
    /**
     * Remaining content time in ticks, set to 200 by feeding and counted down in aiStep.
     */
    private int contentTicks;
    /**
     * Ticks until honeycomb is accepted again, set to 1200 by feeding.
     */
    private int feedCooldown;

    public LanternMoth(EntityType<? extends LanternMoth> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.FLYING_SPEED, 0.26)
                .add(Attributes.MOVEMENT_SPEED, 0.18)
                .add(Attributes.FOLLOW_RANGE, 12.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);

        // Doors are passed only when already open, never opened.
        navigation.setCanOpenDoors(false);
        navigation.setCanPassDoors(true);
        navigation.setCanFloat(true);

        return navigation;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LanternFlightGoal());
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 4.0F));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);

        builder.define(CONTENT, false);
    }

    public boolean isContent() {
        return entityData.get(CONTENT);
    }

    public int feedCooldown() {
        return feedCooldown;
    }

    public BlockPos homePosition() {
        return home;
    }

    public BlockPos lanternPosition() {
        return lantern;
    }

    @Override
    public boolean isFlying() {
        return !onGround();
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    protected void checkFallDamage(double distance, boolean grounded, BlockState state, BlockPos pos) {
        // Moths take no fall damage.
    }

    @Override
    public void travel(Vec3 input) {
        // Only the side that controls the entity moves it: input is applied at a much lower speed
        // in water, then velocity decays by 0.91 per tick in air or 0.8 in water, so with no
        // gravity a moth with no input coasts to a stop in place.
        if (isControlledByLocalInstance()) {
            moveRelative(isInWater() ? 0.02F : getSpeed(), input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.8 : 0.91));
        }

        calculateEntityAnimation(false);
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Timers, scans and particles run only on the server; the client reads the synced flag
        // instead.
        if (level().isClientSide || !isAlive() || isNoAi()) {
            return;
        }

        // Must run before findLantern, which measures every position against home.
        if (home == null) {
            home = blockPosition().immutable();
        }

        if (feedCooldown > 0) {
            feedCooldown--;
        }

        if (contentTicks > 0) {
            contentTicks--;
        }

        // Rewritten every tick so the flag clears on the tick contentTicks reaches zero.
        entityData.set(CONTENT, contentTicks > 0);

        // From 0 the decrement gives -1, so the scan runs and the counter restarts at 100, giving
        // one scan every 100 ticks.
        if (--searchTicks <= 0) {
            searchTicks = 100;
            findLantern();
        }

        // While content, one glow particle per second (every 20 ticks).
        if (contentTicks > 0 && tickCount % 20 == 0 && level() instanceof ServerLevel server) {
            server.sendParticles(
                    ParticleTypes.GLOW,
                    getX(),
                    getY() + 0.20,
                    getZ(),
                    1,
                    0.15,
                    0.10,
                    0.15,
                    0.01
            );
        }
    }

    /**
     * Unloaded positions count as no lantern, so the check never loads chunks; a brazier counts in
     * any state, a keeper lantern only while its LIT property is true.
     */
    private boolean isLantern(BlockPos pos) {
        if (!level().hasChunkAt(pos)) {
            return false;
        }

        BlockState state = level().getBlockState(pos);

        return state.is(RbsContent.KEEPER_BRAZIER.get())
                || (state.is(RbsContent.KEEPER_LANTERN.get())
                && state.getValue(RbsContent.KeeperLanternBlock.LIT));
    }

    /**
     * A known lantern is kept while it is within 12 blocks of home and still valid, so the moth
     * does not switch to a closer one.
     */
    private void findLantern() {
        if (lantern != null
                && home.distSqr(lantern) <= 144.0
                && isLantern(lantern)) {
            return;
        }

        lantern = null;

        double nearest = Double.MAX_VALUE;
        BlockPos center = blockPosition();

        // Scans a 9 by 5 by 9 box (405 positions) around the moth's current block, not around
        // home, keeping the one whose center is nearest the moth; ties keep the first found. If
        // none qualifies, lantern stays null.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);

                    if (home.distSqr(pos) > 144.0) {
                        continue;
                    }

                    if (!isLantern(pos)) {
                        continue;
                    }

                    double distance = pos.distToCenterSqr(position());

                    if (distance < nearest) {
                        nearest = distance;
                        lantern = pos.immutable();
                    }
                }
            }
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Any other item falls back to the default interaction.
        if (!stack.is(Items.HONEYCOMB)) {
            return super.mobInteract(player, hand);
        }

        // During cooldown the moth neither eats nor claims the interaction.
        if (feedCooldown > 0) {
            return InteractionResult.PASS;
        }

        // State changes only on the server: one honeycomb is used, the moth stays content for 200
        // ticks and refuses food for 1200.
        if (!level().isClientSide) {
            stack.consume(1, player);

            feedCooldown = 20 * 60;
            contentTicks = 20 * 10;
            entityData.set(CONTENT, true);

            level().playSound(
                    null,
                    blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.NEUTRAL,
                    0.25F,
                    1.80F
            );

            if (level() instanceof ServerLevel server) {
                server.sendParticles(
                        ParticleTypes.HEART,
                        getX(),
                        getY() + 0.35,
                        getZ(),
                        3,
                        0.20,
                        0.15,
                        0.20,
                        0.02
                );
            }
        }

        // Reports success on both sides, with sidedSuccess telling client and server apart.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);

        // Home is written only when known, together with the dimension it belongs to.
        if (home != null) {
            tag.putInt("HomeX", home.getX());
            tag.putInt("HomeY", home.getY());
            tag.putInt("HomeZ", home.getZ());
            tag.putBoolean("HasLanternHome", true);
            tag.putString("HomeDimension", level().dimension().location().toString());
        }

        tag.putInt("HoneycombCooldown", feedCooldown);
        tag.putInt("ContentTicks", contentTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);

        // Cleared first so a missing or rejected home is re-set to the current position on the
        // next server tick.
        home = null;

        // Tags without a dimension are accepted as the current one; a home saved in another
        // dimension is dropped.
        boolean sameDimension = !tag.contains("HomeDimension")
                || tag.getString("HomeDimension").equals(level().dimension().location().toString());

        if (tag.getBoolean("HasLanternHome") && sameDimension) {
            BlockPos candidate = new BlockPos(
                    tag.getInt("HomeX"),
                    tag.getInt("HomeY"),
                    tag.getInt("HomeZ")
            );

            // Positions outside the build height or beyond 29,999,984 in X or Z are rejected; the
            // long cast keeps Math.abs from staying negative for Integer.MIN_VALUE.
            home = level().isOutsideBuildHeight(candidate)
                    || Math.abs((long) candidate.getX()) > 29_999_984L
                    || Math.abs((long) candidate.getZ()) > 29_999_984L
                    ? null
                    : candidate;
        }

        // Clamped to the ranges feeding can set, so a negative or oversized saved value can't
        // stall or extend the timers.
        feedCooldown = Math.clamp(tag.getInt("HoneycombCooldown"), 0, 20 * 60);
        contentTicks = Math.clamp(tag.getInt("ContentTicks"), 0, 20 * 10);

        entityData.set(CONTENT, contentTicks > 0);

        // Forces a fresh lantern scan on the first server tick after loading and drops any path
        // from before.
        lantern = null;
        searchTicks = 0;

        getNavigation().stop();
    }

    /**
     * Always-active goal holding the MOVE flag that keeps the moth near its lantern or home.
     */
    private final class LanternFlightGoal extends Goal {
        /**
         * Ticks left before the next target pick; starts at zero so the first tick picks one.
         */
        private int retarget;

        private LanternFlightGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            return true;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }

        @Override
        public void tick() {
            // Nothing happens until aiStep has set home, and the retarget counter does not count
            // down meanwhile.
            if (home == null) {
                return;
            }

            if (--retarget > 0) {
                return;
            }

            // Next pick in 40 to 79 ticks, whether or not this one finds a target.
            retarget = 40 + random.nextInt(40);

            BlockPos center = lantern != null
                    ? lantern
                    : home;

            // Up to 8 random points are tried; if none passes, the current path is kept until the
            // next pick. Example: lantern at (10, 64, 10), angle 0 and radius 2 give x 12.5, z
            // 10.5 and y between 65.1 and 66.6.
            for (int attempt = 0; attempt < 8; attempt++) {
                double angle = random.nextDouble() * Math.PI * 2.0;
                // Rings of 1.3 to 3.0 blocks around a lantern, or 1.0 to 5.0 around home.
                double radius = lantern != null
                        ? 1.3 + random.nextDouble() * 1.7
                        : 1.0 + random.nextDouble() * 4.0;

                double x = center.getX() + 0.5 + Math.cos(angle) * radius;
                double z = center.getZ() + 0.5 + Math.sin(angle) * radius;
                double y = center.getY()
                        + (lantern != null ? 1.1 : 0.5)
                        + random.nextDouble() * 1.5;

                BlockPos target = BlockPos.containing(x, y, z);

                // Keeps every target within the same 12-block leash used by the lantern search.
                if (home.distSqr(target) > 144.0) {
                    continue;
                }

                if (!level().hasChunkAt(target) || !level().getBlockState(target).isAir()) {
                    continue;
                }

                Vec3 delta = new Vec3(
                        x - getX(),
                        y - getY(),
                        z - getZ()
                );

                // The moth's box moved to the point must fit and navigation must accept a path;
                // content moths fly at the lower speed modifier.
                if (level().noCollision(
                        LanternMoth.this,
                        getBoundingBox().move(delta)
                ) && getNavigation().moveTo(x, y, z, isContent() ? 0.55 : 0.80)) {
                    return;
                }
            }
        }
    }
}
