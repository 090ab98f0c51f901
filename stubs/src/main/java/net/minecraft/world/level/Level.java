// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.<Level>createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(ResourceKey.<Level>createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("the_nether"));
    public final boolean isClientSide;
    /**
     * Seeded with zero, so runs repeat, while Minecraft's level random is not fixed.
     */
    public final RandomSource random = RandomSource.create(0);
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();

    public record Sound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions type, double x, double y, double z, int count) {}

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    /**
     * Fixed for every dimension, where Minecraft's Nether spans 0 to 256.
     */
    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getHeight() { return 384; }
    @Override public WorldBorder getWorldBorder() { return border; }

    public LevelChunk loadedChunk(int chunkX, int chunkZ) { return chunks.get(chunkKey(chunkX, chunkZ)); }
    private static long chunkKey(int x, int z) { return (long) x << 32 ^ (z & 0xffffffffL); }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkKey(chunkX, chunkZ), k -> new LevelChunk(ChunkStatus.FULL));
    }

    @Override public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean require) {
        return require ? getChunk(chunkX, chunkZ) : loadedChunk(chunkX, chunkZ);
    }

    @Override public boolean hasChunk(int chunkX, int chunkZ) { return loadedChunk(chunkX, chunkZ) != null; }
    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    @Override public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        // Gives air outside build height or in unloaded chunks, while Minecraft gives void air
        // outside and loads the chunk.
        return chunk == null || isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    /**
     * Ignores flags, runs no neighbour or placement updates, and returns true even when the state
     * is unchanged, unlike Minecraft.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        BlockState old = chunk.setBlockState(pos, state);
        if (old.getBlock() != state.getBlock()) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock block && getBlockEntity(pos) == null) setBlockEntity(block.newBlockEntity(pos.immutable(), state));
        else if (getBlockEntity(pos) != null) getBlockEntity(pos).setBlockState(state);
        return true;
    }

    public void setBlockEntity(BlockEntity entity) {
        if (entity == null) return;
        entity.setLevel(this);
        getChunk(entity.getBlockPos().getX() >> 4, entity.getBlockPos().getZ() >> 4).putBlockEntity(entity);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) chunk.removeBlockEntity(pos);
    }

    /**
     * Tests only whether each covered cell blocks motion, ignoring block shapes, entities and the
     * world border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
        return true;
    }

    /**
     * Always returns true, even for an entity already added, while Minecraft's server rejects a
     * duplicate UUID.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
            .filter(e -> !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    /**
     * Records the sound instead of playing or sending it.
     */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z, 1));
    }
}
