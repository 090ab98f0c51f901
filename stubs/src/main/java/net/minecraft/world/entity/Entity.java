// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private UUID uuid = UUID.randomUUID();
    private boolean onGround;
    private boolean noGravity;
    private boolean removed;
    private int remainingFireTicks;
    private CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Component getDisplayName() { return Component.translatable("entity." + type.toString().replace(':', '.')); }
    public RandomSource getRandom() { return random; }

    /**
     * Only counts the tick; Minecraft advances tickCount in the level before calling tick, and its
     * tick runs baseTick for fire, water and similar checks.
     */
    public void tick() { tickCount++; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public float getEyeHeight() { return type.getHeight() * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.getHeight(), getZ() + w);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 motion) { deltaMovement = deltaMovement.add(motion); }

    public float getYRot() { return yRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public float getXRot() { return xRot; }
    public void setXRot(float pitch) { xRot = pitch; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag, whereas Minecraft also takes the entity out of its level.
     */
    public void discard() { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean isAlliedTo(Entity other) { return false; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    public boolean isControlledByLocalInstance() { return !level.isClientSide; }
    /**
     * Counts any fluid at the feet block, lava included, whereas Minecraft reports a water-contact
     * flag that each tick updates.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }

    /**
     * Always uses the NEUTRAL source, whereas Minecraft asks getSoundSource and stays quiet for
     * silent entities.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public void moveRelative(float amount, Vec3 input) {
        if (input.lengthSqr() < 1.0E-7) return;
        Vec3 v = (input.lengthSqr() > 1 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
        addDeltaMovement(new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    /**
     * Collides only with whole blocks that block motion and never steps up, whereas Minecraft uses
     * each block's shape and the step height.
     */
    public void move(MoverType type, Vec3 delta) {
        AABB box = getBoundingBox();
        double dy = collide(box, delta.y, 1);
        double dx = collide(box = box.move(0, dy, 0), delta.x, 0);
        double dz = collide(box.move(dx, 0, 0), delta.z, 2);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        onGround = delta.y < 0 && dy != delta.y;
        deltaMovement = new Vec3(dx != delta.x ? 0 : deltaMovement.x, dy != delta.y ? 0 : deltaMovement.y, dz != delta.z ? 0 : deltaMovement.z);
        BlockPos below = blockPosition().below();
        checkFallDamage(dy, onGround, level.getBlockState(below), below);
    }

    private double collide(AABB box, double d, int axis) {
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        double start = d > 0 ? hi[axis] : lo[axis];
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        for (int x = (int) Math.floor(lo[0]); x < Math.ceil(hi[0]); x++)
            for (int y = (int) Math.floor(lo[1]); y < Math.ceil(hi[1]); y++)
                for (int z = (int) Math.floor(lo[2]); z < Math.ceil(hi[2]); z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) continue;
                    double face = (axis == 0 ? x : axis == 1 ? y : z) + (d > 0 ? 0 : 1);
                    if (d > 0 && face >= start - 1.0E-7) d = Math.min(d, face - start);
                    else if (d < 0 && face <= start + 1.0E-7) d = Math.max(d, face - start);
                }
        return d;
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

    /**
     * Stores position as X, Y and Z doubles, whereas Minecraft writes a Pos list along with motion
     * and rotation.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putUUID("UUID", uuid);
        tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.contains("UUID")) uuid = tag.getUUID("UUID");
        persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }
}
