// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final AttributeSupplier attributes;
    private float health;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public float xxa;
    public float yya;
    public float zza;
    public float yBodyRot;
    public float yHeadRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
            .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) setHealth(tag.getFloat("Health")); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public InteractionHand getUsedItemHand() { return usedHand; }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) stopUsingItem();
        else if (--useItemRemaining == 0 && !level().isClientSide) completeUsingItem();
    }

    protected void completeUsingItem() {
        setItemInHand(usedHand, useItem.finishUsingItem(level(), this));
        stopUsingItem();
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /**
     * Replaces any instance of the same effect and always returns true, whereas Minecraft can
     * refuse an effect and merges it with an existing one.
     */
    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }

    /**
     * Every hit lands at once, with armor but no toughness, absorption or hurt cooldown, whereas
     * Minecraft ignores weaker repeat hits during its invulnerability ticks.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        float armor = getArmorValue();
        setHealth(health - amount * (1 - Math.min(20, Math.max(armor / 5, armor - amount / 2)) / 25));
        SoundEvent sound = isAlive() ? getHurtSound(source) : getDeathSound();
        if (sound != null) playSound(sound, 1, 1);
        return true;
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float yaw) { yHeadRot = yaw; }
    public void setYBodyRot(float yaw) { yBodyRot = yaw; }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        if (!isAlive() && ++deathTime >= 20) discard();
    }

    public void aiStep() {
        if (!isAlive()) xxa = yya = zza = 0;
        else if (!level().isClientSide) serverAiStep();
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}

    public void travel(Vec3 input) {
        if (isControlledByLocalInstance()) {
            // Uses a fixed ground friction of 0.546 and no water or lava movement, whereas
            // Minecraft reads the friction of the block below.
            float friction = onGround() ? 0.546f : 0.91f;
            moveRelative(onGround() ? speed * 0.216f / (friction * friction * friction) : 0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * friction, (isNoGravity() ? v.y : v.y - 0.08) * 0.98, v.z * friction);
        }
        calculateEntityAnimation(this instanceof FlyingAnimal);
    }

    public void calculateEntityAnimation(boolean includeHeight) {}

    /**
     * Samples points a quarter block apart and fails on any non-air block, whereas Minecraft
     * ray-traces collision shapes and gives up beyond 128 blocks.
     */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.add(to.subtract(from).scale(i / (double) steps));
            if (!level().getBlockState(BlockPos.containing(at.x, at.y, at.z)).isAir()) return false;
        }
        return true;
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2 - push.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }
}
