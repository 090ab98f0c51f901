/*
 * Drives a four-variant hostile mob whose attacks run as a server-side state machine mirrored to
 * clients through synced entity data. With its cooldown at zero and a valid target in reach and
 * sight, beginAttack fixes a yaw, a warning block and a sweep direction and starts ATTACK_TICK at
 * 1; aiStep advances it each tick, warning during windup, striking at the windup tick (three
 * strikes four ticks apart for the Castellan) and clearing after recovery. strike filters
 * candidates by cone or Keeper circle and sight, and hitOnce hits each victim once per attack.
 * ApproachGoal chases only while nothing is committed; stopping it cancels the attack.
 */
package com.calrara.rbs.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Guardian with one server brain and synchronized animation state for clients.
 * The committed attack state is the authority for damage; client animation is
 * only a presentation of that state.
 */
public class GuardianEntity extends Monster
{
    /**
     * Per-variant stats: health, damage and speed feed the attributes, windup and recovery are
     * tick counts of the attack cycle, and reach is the strike distance in blocks.
     */
    public enum Kind
    {
        SENTINEL(48, 6, 0.22D, 22, 24, 2.8D),
        KEEPER(100, 7, 0.19D, 30, 28, 3.2D),
        CINDER(38, 5, 0.24D, 24, 30, 3.0D),
        CASTELLAN(220, 10, 0.21D, 32, 34, 3.8D);

        public final double health;
        public final double damage;
        public final double speed;
        public final double reach;
        public final int windup;
        public final int recovery;

        /**
         * Arguments come in a different order from the fields, with reach last, so SENTINEL reads
         * health 48, damage 6, speed 0.22, windup 22, recovery 24, reach 2.8.
         */
        Kind(double health, double damage, double speed, int windup, int recovery, double reach)
        {
            this.health = health;
            this.damage = damage;
            this.speed = speed;
            this.windup = windup;
            this.recovery = recovery;
            this.reach = reach;
        }
    }

    /**
     * 0 while idle; during an attack it counts from 1 up to windup plus recovery, and clients read
     * it to time the animation.
     */
    private static final EntityDataAccessor<Integer> ATTACK_TICK =
            SynchedEntityData.defineId(GuardianEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> ATTACK_YAW =
            SynchedEntityData.defineId(GuardianEntity.class, EntityDataSerializers.FLOAT);
    /**
     * The target's block when the attack began; the Keeper's mark is centred on it.
     */
    private static final EntityDataAccessor<BlockPos> WARNING_POS =
            SynchedEntityData.defineId(GuardianEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Integer> SWEEP_DIRECTION =
            SynchedEntityData.defineId(GuardianEntity.class, EntityDataSerializers.INT);

    /** Radius of the Keeper's telegraphed mark around the target's feet. */
    public static final double KEEPER_MARK_RADIUS = 1.55D;

    private final Kind kind;
    private LivingEntity committedTarget;
    /**
     * Ticks until a new attack may begin; starting at 30 delays the first attack of a new or
     * reloaded guardian.
     */
    private int attackCooldown = 30;
    private int nextSweepDirection = 1;
    /**
     * UUIDs already hit in the current attack, so overlapping strikes and the Castellan's three
     * phases damage each victim once.
     */
    private final Set<UUID> struckTargets = new HashSet<>();
    private final ServerBossEvent bossEvent;

    public GuardianEntity(EntityType<? extends GuardianEntity> type, Level level, Kind kind)
    {
        super(type, level);
        this.kind = kind;
        this.xpReward = kind == Kind.CASTELLAN ? 50 : (kind == Kind.KEEPER ? 25 : 8);
        this.setPersistenceRequired();
        this.bossEvent = new ServerBossEvent(this.getDisplayName(),
                kind == Kind.KEEPER ? BossEvent.BossBarColor.GREEN : BossEvent.BossBarColor.YELLOW,
                BossEvent.BossBarOverlay.PROGRESS);
        // The bar exists for every kind but is shown only for the Keeper, in green, and the
        // Castellan, in yellow.
        this.bossEvent.setVisible(kind == Kind.CASTELLAN || kind == Kind.KEEPER);
    }

    public static AttributeSupplier.Builder attributes(Kind kind)
    {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, kind.health)
                .add(Attributes.MOVEMENT_SPEED, kind.speed)
                .add(Attributes.ATTACK_DAMAGE, kind.damage)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.ARMOR, kind == Kind.CASTELLAN ? 10.0D : 5.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.7D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    public Kind kind()
    {
        return kind;
    }

    public int attackTick()
    {
        return entityData.get(ATTACK_TICK);
    }

    public float committedYaw()
    {
        return entityData.get(ATTACK_YAW);
    }

    public BlockPos warningPosition()
    {
        return entityData.get(WARNING_POS);
    }

    public int sweepDirection()
    {
        return entityData.get(SWEEP_DIRECTION);
    }

    public boolean isCommitted()
    {
        return attackTick() > 0;
    }

    public boolean isRecovering()
    {
        // Recovery starts after the strike tick, or for the Castellan after its third strike at
        // windup plus 8: windup 32 makes tick 41 onward recovering. False while kind is still
        // unset.
        return kind != null && attackTick() > kind.windup + (kind == Kind.CASTELLAN ? 8 : 0);
    }

    @Override
    public int getArmorValue()
    {
        // Drops armor by 5 during recovery, never below 0; with only the base attribute the
        // Castellan goes from 10 to 5 and the others to 0.
        return Math.max(0, super.getArmorValue() - (isRecovering() ? 5 : 0));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        super.defineSynchedData(builder);
        builder.define(ATTACK_TICK, 0);
        builder.define(ATTACK_YAW, 0f);
        builder.define(WARNING_POS, BlockPos.ZERO);
        builder.define(SWEEP_DIRECTION, 1);
    }

    @Override
    protected void registerGoals()
    {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ApproachGoal());
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.65D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private boolean validTarget(LivingEntity target)
    {
        // Rejects null, dead entities, entities in another level, other guardians, LanternMoth
        // instances, allies, and players in creative or spectator mode.
        return target != null && target.isAlive() && target.level() == this.level()
                && !(target instanceof GuardianEntity)
                && !(target instanceof LanternMoth)
                && !this.isAlliedTo(target)
                && !(target instanceof Player player && (player.isCreative() || player.isSpectator()));
    }

    @Override
    public void aiStep()
    {
        super.aiStep();
        if (this.level().isClientSide())
        {
            return;
        }
        // Bar progress and name refresh every server tick, before the death and no-AI checks.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        this.bossEvent.setName(this.getDisplayName());
        if (!this.isAlive() || this.isNoAi())
        {
            cancelAttack();
            return;
        }
        if (this.attackCooldown > 0)
        {
            this.attackCooldown--;
        }
        int currentTick = this.attackTick();
        if (currentTick > 0)
        {
            this.getNavigation().stop();
            // 144 is 12 blocks squared; losing or outranging the target aborts the attack without
            // a strike, but the cooldown set at commit stays.
            if (!validTarget(this.committedTarget) || this.distanceToSqr(this.committedTarget) > 144.0D)
            {
                cancelAttack();
                return;
            }
            // Re-applied every tick so the guardian keeps its committed yaw while other goals and
            // the look control run.
            lockFacing();
            // The Keeper is rooted horizontally through windup; vertical motion is kept so it can
            // still fall.
            if (this.kind == Kind.KEEPER && currentTick <= this.kind.windup)
                this.setDeltaMovement(0.0D, this.getDeltaMovement().y, 0.0D);
            // Repeats the warning on ticks 1, 6, 11 and so on until just before the strike tick.
            if (currentTick < this.kind.windup && currentTick % 5 == 1)
            {
                showWarning();
            }
            if (this.kind == Kind.CASTELLAN)
            {
                // The Castellan strikes at windup, +4 and +8, giving phases 0, 1 and 2; with
                // windup 32 these are ticks 32, 36 and 40.
                if (currentTick == this.kind.windup || currentTick == this.kind.windup + 4 || currentTick == this.kind.windup + 8)
                {
                    strike((currentTick - this.kind.windup) / 4);
                }
            }
            else if (currentTick == this.kind.windup)
            {
                strike(0);
            }
            // The attack ends on tick windup plus recovery, 46 for the Sentinel, before the
            // counter would move past it.
            if (currentTick >= this.kind.windup + this.kind.recovery)
            {
                cancelAttack();
                return;
            }
            this.entityData.set(ATTACK_TICK, currentTick + 1);
            return;
        }
        LivingEntity target = this.getTarget();
        if (this.attackCooldown == 0 && validTarget(target)
                && this.distanceToSqr(target) <= this.kind.reach * this.kind.reach
                && this.hasLineOfSight(target))
        {
            beginAttack(target);
        }
    }

    private void beginAttack(LivingEntity target)
    {
        this.committedTarget = target;
        this.struckTargets.clear();
        Vec3 delta = target.position().subtract(this.position());
        // atan2(-dx, dz) gives Minecraft-style yaw: a target at +z yields 0 and one at -x yields
        // 90, and direction() maps these back to the same vectors.
        this.entityData.set(ATTACK_YAW, (float) Math.toDegrees(Math.atan2(-delta.x, delta.z)));
        this.entityData.set(WARNING_POS, target.blockPosition().immutable());
        this.entityData.set(SWEEP_DIRECTION, this.nextSweepDirection);
        // Only the Castellan flips the stored direction, so its sweeps alternate between attacks
        // while other kinds keep 1.
        if (this.kind == Kind.CASTELLAN)
            this.nextSweepDirection = -this.nextSweepDirection;
        this.entityData.set(ATTACK_TICK, 1);
        // The cooldown spans the whole attack plus 24 ticks, since it keeps counting down while
        // committed; an attack cut short leaves a longer wait.
        this.attackCooldown = this.kind.windup + this.kind.recovery + 24;
        this.getNavigation().stop();
        lockFacing();
        this.playSound(this.kind == Kind.CINDER ? SoundEvents.FIRECHARGE_USE
                : (this.kind == Kind.CASTELLAN ? SoundEvents.ANVIL_PLACE : SoundEvents.IRON_GOLEM_REPAIR),
                0.7f, this.kind == Kind.CASTELLAN ? 0.55f : 0.8f);
        showWarning();
    }

    private void lockFacing()
    {
        float yaw = this.committedYaw();
        this.setYRot(yaw);
        this.setYBodyRot(yaw);
        this.setYHeadRot(yaw);
        Vec3 look = direction(yaw);
        this.getLookControl().setLookAt(this.getX() + look.x * 3.0D, this.getEyeY(), this.getZ() + look.z * 3.0D,
                30.0F, 30.0F);
    }

    /**
     * Unit horizontal vector for a yaw in degrees: 0 faces +z, 90 faces -x, -90 faces +x.
     */
    private static Vec3 direction(double yaw)
    {
        double radians = Math.toRadians(yaw);
        return new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians));
    }

    private void showWarning()
    {
        if (!(this.level() instanceof ServerLevel server))
        {
            return;
        }
        // The Keeper telegraphs a ring of 12 particles at 30° steps, each KEEPER_MARK_RADIUS from
        // the warning block's bottom centre.
        if (this.kind == Kind.KEEPER)
        {
            Vec3 center = Vec3.atBottomCenterOf(this.warningPosition());
            for (int i = 0; i < 12; i++)
            {
                double radians = Math.PI * i / 6.0D;
                server.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        center.x + Math.cos(radians) * KEEPER_MARK_RADIUS, center.y + 0.12D,
                        center.z + Math.sin(radians) * KEEPER_MARK_RADIUS, 1, 0, 0, 0, 0);
            }
            return;
        }
        // Other kinds outline the two cone edges; the Castellan uses 108°, which spans its whole
        // sweep of three 38° cones centred at -70, 0 and +70.
        double halfAngle = this.kind == Kind.CINDER ? 22.0D : (this.kind == Kind.SENTINEL ? 55.0D : 108.0D);
        for (int sign : new int[]{-1, 1})
        {
            Vec3 edge = direction(this.committedYaw() + sign * halfAngle);
            // Particles every 0.75 blocks from 0.8 out to reach: the Sentinel's 2.8 gives 0.8,
            // 1.55 and 2.3.
            for (double distance = 0.8D; distance <= this.kind.reach; distance += 0.75D)
            {
                server.sendParticles(this.kind == Kind.CINDER ? ParticleTypes.SMOKE : ParticleTypes.CRIT,
                        this.getX() + edge.x * distance, this.getY() + 0.13D,
                        this.getZ() + edge.z * distance, 1, 0, 0, 0, 0);
            }
        }
    }

    private List<LivingEntity> combatants(AABB area)
    {
        List<LivingEntity> out = new ArrayList<>();
        // The committed target is included even if it is not a player; everyone else must be a
        // valid player in the box, with the committed player skipped so it is not listed twice.
        if (validTarget(this.committedTarget) && this.committedTarget.getBoundingBox().intersects(area))
            out.add(this.committedTarget);
        for (Player player : this.level().getEntitiesOfClass(Player.class, area, this::validTarget))
        {
            if (player != this.committedTarget)
            {
                out.add(player);
            }
        }
        return out;
    }

    private boolean inCone(LivingEntity victim, double yaw, double reach, double halfAngle)
    {
        Vec3 delta = victim.position().subtract(this.position());
        // A vertical offset over 2.5 or a horizontal distance beyond reach rules the victim out
        // before any angle is computed.
        if (Math.abs(delta.y) > 2.5D || delta.horizontalDistanceSqr() > reach * reach)
        {
            return false;
        }
        // A victim within 0.1 block horizontally has no usable direction, so it counts as inside
        // the cone.
        if (delta.horizontalDistanceSqr() < 0.01D)
        {
            return true;
        }
        // Compares the cosine of the angle from the yaw against cos(halfAngle); for the Cinder's
        // 22° that threshold is about 0.927.
        return delta.multiply(1, 0, 1).normalize().dot(direction(yaw)) >= Math.cos(Math.toRadians(halfAngle));
    }

    private void strike(int phase)
    {
        if (!(this.level() instanceof ServerLevel server))
        {
            return;
        }
        this.playSound(this.kind == Kind.CINDER ? SoundEvents.FIRE_EXTINGUISH : SoundEvents.IRON_GOLEM_ATTACK,
                1.0f, 0.7f);
        if (this.kind == Kind.KEEPER)
        {
            Vec3 center = Vec3.atBottomCenterOf(this.warningPosition());
            // Coarse box around the mark for the entity query; the loop then keeps only victims
            // inside the true circle, within 2.5 blocks vertically and in sight.
            AABB mark = new AABB(center.x - KEEPER_MARK_RADIUS, center.y - 1.0D, center.z - KEEPER_MARK_RADIUS,
                    center.x + KEEPER_MARK_RADIUS, center.y + 2.5D, center.z + KEEPER_MARK_RADIUS);
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.x, center.y + 0.2D, center.z,
                    24, 1.1D, 0.1D, 1.1D, 0.02D);
            for (LivingEntity victim : combatants(mark))
            {
                Vec3 offset = victim.position().subtract(center);
                if (offset.horizontalDistanceSqr() <= KEEPER_MARK_RADIUS * KEEPER_MARK_RADIUS
                        && Math.abs(offset.y) <= 2.5D && this.hasLineOfSight(victim))
                    hitOnce(victim);
            }
            return;
        }
        double yaw = this.committedYaw();
        // The Sentinel uses 55° and the Cinder 22°; the Castellan replaces this with a 38° cone
        // swung by phase.
        double halfAngle = this.kind == Kind.CINDER ? 22.0D : 55.0D;
        if (this.kind == Kind.CASTELLAN)
        {
            // Phases 0, 1 and 2 aim at -70°, 0° and +70° from the committed yaw, mirrored when the
            // sweep direction is -1.
            yaw += this.sweepDirection() * (-70 + phase * 70);
            halfAngle = 38.0D;
        }
        Vec3 front = direction(yaw);
        server.sendParticles(this.kind == Kind.CINDER ? ParticleTypes.FLAME : ParticleTypes.SWEEP_ATTACK,
                this.getX() + front.x * 1.2D, this.getY() + 0.8D, this.getZ() + front.z * 1.2D,
                this.kind == Kind.CINDER ? 16 : 1, this.kind == Kind.CINDER ? 0.2D : 0.0D,
                0.12D, this.kind == Kind.CINDER ? 0.2D : 0.0D, 0.02D);
        for (LivingEntity victim : combatants(this.getBoundingBox().inflate(this.kind.reach, 2.5D, this.kind.reach)))
        {
            if (inCone(victim, yaw, this.kind.reach, halfAngle)
                    && this.hasLineOfSight(victim))
            {
                hitOnce(victim);
            }
        }
    }

    private void hitOnce(LivingEntity victim)
    {
        // Each UUID is hit once per attack, and at most 64 victims are recorded.
        if (!validTarget(victim) || this.struckTargets.contains(victim.getUUID())
                || this.struckTargets.size() >= 64)
            return;
        // Recorded before damage, so a hit that doHurtTarget rejects still uses up that victim's
        // turn.
        this.struckTargets.add(victim.getUUID());
        if (this.doHurtTarget(victim))
        {
            if (this.kind == Kind.KEEPER)
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 1));
            if (this.kind == Kind.CINDER)
                victim.setRemainingFireTicks(Math.max(victim.getRemainingFireTicks(), 40));
            if (this.kind == Kind.CASTELLAN)
                victim.knockback(0.8D, this.getX() - victim.getX(), this.getZ() - victim.getZ());
        }
    }

    private void cancelAttack()
    {
        this.entityData.set(ATTACK_TICK, 0);
        this.committedTarget = null;
        this.struckTargets.clear();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag)
    {
        super.addAdditionalSaveData(tag);
        // Only the sweep direction is saved; an attack in progress is not.
        tag.putInt("NextSweepDirection", this.nextSweepDirection);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag)
    {
        super.readAdditionalSaveData(tag);
        // Loading drops any attack and restores the 30-tick delay; any stored direction but -1,
        // including a missing key read as 0, becomes 1.
        cancelAttack();
        this.attackCooldown = 30;
        this.nextSweepDirection = tag.getInt("NextSweepDirection") == -1 ? -1 : 1;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player)
    {
        super.startSeenByPlayer(player);
        // The boss bar follows players tracking this entity; the visibility flag set in the
        // constructor decides whether they see it.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player)
    {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source)
    {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound()
    {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected SoundEvent getAmbientSound()
    {
        return this.kind == Kind.CINDER ? SoundEvents.FURNACE_FIRE_CRACKLE : null;
    }

    /**
     * Chases the target; the MOVE and LOOK flags keep lower-priority strolling and looking goals
     * from running alongside it.
     */
    private final class ApproachGoal extends Goal
    {
        private int repath;

        ApproachGoal()
        {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse()
        {
            return validTarget(GuardianEntity.this.getTarget());
        }

        @Override
        public boolean canContinueToUse()
        {
            // Gives up beyond 32 blocks, and stop then cancels any committed attack as well.
            return validTarget(GuardianEntity.this.getTarget())
                    && GuardianEntity.this.distanceToSqr(GuardianEntity.this.getTarget()) < 32.0D * 32.0D;
        }

        @Override
        public boolean requiresUpdateEveryTick()
        {
            return true;
        }

        @Override
        public void start()
        {
            // Zero makes the first tick repath at once, since the pre-decrement takes it to -1.
            this.repath = 0;
            GuardianEntity.this.setAggressive(true);
        }

        @Override
        public void stop()
        {
            GuardianEntity.this.getNavigation().stop();
            GuardianEntity.this.setAggressive(false);
            GuardianEntity.this.cancelAttack();
        }

        @Override
        public void tick()
        {
            LivingEntity target = GuardianEntity.this.getTarget();
            if (!validTarget(target))
                return;
            // While an attack is committed the goal only holds position and the committed yaw.
            if (GuardianEntity.this.isCommitted())
            {
                GuardianEntity.this.getNavigation().stop();
                GuardianEntity.this.lockFacing();
                return;
            }
            GuardianEntity.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            if (--this.repath <= 0)
            {
                GuardianEntity.this.getNavigation().moveTo(target, 1.0D);
                this.repath = 10;
            }
        }
    }
}
