/*
 * Defines a multi-tile structure decoded from data and decides where it generates.
 * findGenerationPoint tries the four rotations, starting at a random one, and tryOrientation
 * accepts the first whose footprint lies on dry, nearly level ground above sea level in valid
 * biomes. An accepted orientation yields a stub that adds one AuthoredPiece per tile, rotated
 * around the chunk corner, and gives bottom-layer tiles a foundation depth equal to the allowed
 * slope.
 */
package com.calrara.rbs.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class AuthoredStructure extends Structure {
    /**
     * One template and its unrotated offset from the structure origin; the codec limits each axis
     * to 0..160.
     */
    public record Tile(ResourceLocation template, int x, int y, int z) {
        static final Codec<Tile> CODEC = RecordCodecBuilder.create(in -> in.group(
            ResourceLocation.CODEC.fieldOf("template").forGetter(Tile::template),
            Codec.intRange(0, 160).fieldOf("x").forGetter(Tile::x),
            Codec.intRange(0, 160).fieldOf("y").forGetter(Tile::y),
            Codec.intRange(0, 160).fieldOf("z").forGetter(Tile::z)).apply(in, Tile::new));
    }

    public static final MapCodec<AuthoredStructure> CODEC = RecordCodecBuilder.mapCodec(in -> in.group(
        Structure.settingsCodec(in),
        Codec.intRange(1, 160).fieldOf("width").forGetter(s -> s.width),
        Codec.intRange(1, 160).fieldOf("depth").forGetter(s -> s.depth),
        Codec.intRange(1, 160).fieldOf("height").forGetter(s -> s.height),
        Codec.intRange(0, 64).fieldOf("ground_y").forGetter(s -> s.groundY),
        Codec.intRange(0, 8).optionalFieldOf("max_slope", 2).forGetter(s -> s.maxSlope),
        Codec.intRange(0, 159).optionalFieldOf("approach_x", 0).forGetter(s -> s.approachX),
        Codec.intRange(0, 159).optionalFieldOf("approach_z", 0).forGetter(s -> s.approachZ),
        Tile.CODEC.listOf().fieldOf("pieces").forGetter(s -> s.tiles)).apply(in, AuthoredStructure::new));
    final int width;
    final int depth;
    final int height;
    /**
     * Template layers below ground level; the origin is placed this many plus one blocks under the
     * highest sampled column.
     */
    final int groundY;
    /**
     * Largest allowed height range over the footprint, also used as foundation depth for bottom
     * tiles.
     */
    final int maxSlope;
    /**
     * Unrotated footprint column whose terrain height sets the sea-level test and caps how far any
     * column may rise above it.
     */
    final int approachX;
    final int approachZ;
    final List<Tile> tiles;

    public AuthoredStructure(final Structure.StructureSettings settings,
                             final int width, final int depth, final int height, final int groundY,
                             final int maxSlope, final int approachX, final int approachZ,
                             final List<Tile> tiles) {
        super(settings);
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.groundY = groundY;
        this.maxSlope = maxSlope;
        this.approachX = approachX;
        this.approachZ = approachZ;
        this.tiles = List.copyOf(tiles);
        // Codec ranges cannot compare fields, so this catches e.g. width 10 with approach_x 10.
        if (approachX >= width || approachZ >= depth) {
            throw new IllegalArgumentException("Approach lies outside the authored footprint");
        }
        // A structure needs 1 to 128 tiles.
        if (tiles.isEmpty() || tiles.size() > 128) {
            throw new IllegalArgumentException("Invalid assembly size");
        }
    }

    @Override public Optional<GenerationStub> findGenerationPoint(final Structure.GenerationContext ctx) {
        // Walks the rotations in enum order from a random start, wrapping around, so each is tried
        // once and the first that fits wins.
        final Rotation first = Rotation.getRandom(ctx.random());
        final BaseTerrainSampler terrain = new BaseTerrainSampler(
            ctx.chunkGenerator(), ctx.heightAccessor(), ctx.randomState());
        // Biome results keyed by packed quart position are shared across rotations, since turned
        // footprints often cover the same cells.
        final Map<Long, Boolean> biomeCache = new HashMap<>();
        for (int index = 0; index < Rotation.values().length; index++) {
            final Rotation rotation = Rotation.values()[(first.ordinal() + index) % Rotation.values().length];
            final Optional<GenerationStub> stub = tryOrientation(ctx, rotation, terrain, biomeCache);
            if (stub.isPresent()) return stub;
        }
        return Optional.empty();
    }

    private Optional<GenerationStub> tryOrientation(final Structure.GenerationContext ctx,
                                                    final Rotation rotation,
                                                    final BaseTerrainSampler terrain,
                                                    final Map<Long, Boolean> biomeCache) {
        final int cornerX = ctx.chunkPos().getMinBlockX();
        final int cornerZ = ctx.chunkPos().getMinBlockZ();
        // Rotation turns around the chunk corner, e.g. CLOCKWISE_90 maps (x, z) to (-z, x), so the
        // footprint may reach into neighbouring chunks.
        final BlockPos approach = new BlockPos(approachX, 0, approachZ).rotate(rotation);
        final int approachY = terrain.heights(cornerX + approach.getX(), cornerZ + approach.getZ()).floor();
        if (approachY <= ctx.chunkGenerator().getSeaLevel()) return Optional.empty();
        int minimum = Integer.MAX_VALUE;
        int maximum = Integer.MIN_VALUE;
        // A coarse pass on an 8-block grid rejects bad sites cheaply before the fine pass checks
        // every column, the grid columns included.
        for (int passIndex = 0; passIndex < 2; passIndex++) {
            final int step = passIndex == 0 ? 8 : 1;
            for (int x = 0; x < width; x += step) for (int z = 0; z < depth; z += step) {
                final BlockPos turned = new BlockPos(x, 0, z).rotate(rotation);
                final int worldX = cornerX + turned.getX();
                final int worldZ = cornerZ + turned.getZ();
                final BaseTerrainSampler.Heights heights = terrain.heights(worldX, worldZ);
                final int y = heights.floor();
                // Rejects a column whose sampled floor and surface heights differ or whose ground
                // is at or below sea level.
                if (heights.surface() != y || y <= ctx.chunkGenerator().getSeaLevel()) return Optional.empty();
                minimum = Math.min(minimum, y);
                maximum = Math.max(maximum, y);
                // E.g. max_slope 2 with heights 64 and 67 fails; the highest column may also be at
                // most one block above the approach.
                if (maximum - minimum > maxSlope || maximum - approachY > 1) return Optional.empty();
                // Quart coordinates are block >> 2, so blocks in the same 4x4x4 cell share one
                // cached biome answer.
                final int biomeX = QuartPos.fromBlock(worldX);
                final int biomeY = QuartPos.fromBlock(y);
                final int biomeZ = QuartPos.fromBlock(worldZ);
                final long key = BlockPos.asLong(biomeX, biomeY, biomeZ);
                final boolean suitable = biomeCache.computeIfAbsent(key,
                    ignored -> ctx.validBiome().test(ctx.biomeSource().getNoiseBiome(
                        biomeX, biomeY, biomeZ, ctx.randomState().sampler())));
                if (!suitable) return Optional.empty();
            }
        }
        if (maximum - approachY > 1) return Optional.empty();
        // E.g. highest column 70 with groundY 3 gives origin y 66, and the stub lands at y 70.
        final int originY = maximum - groundY - 1;
        // Keeps the origin at least 8 above the world bottom and the full height below the build
        // limit minus one.
        if (originY < ctx.heightAccessor().getMinBuildHeight() + 8
            || originY + height >= ctx.heightAccessor().getMaxBuildHeight() - 1) return Optional.empty();
        final BlockPos origin = new BlockPos(cornerX, originY, cornerZ);
        return Optional.of(new GenerationStub(origin.above(groundY + 1), builder -> {
            for (final Tile tile : tiles) {
                // Bottom tiles (y 0) get max_slope as foundation depth, enough to reach ground up
                // to that far below the highest column; upper tiles get none.
                builder.addPiece(new AuthoredPiece(ctx.structureTemplateManager(), tile.template(),
                    origin.offset(new BlockPos(tile.x(), tile.y(), tile.z()).rotate(rotation)), rotation,
                    tile.y() == 0 ? maxSlope : 0));
            }
        }));
    }

    @Override public StructureType<?> type() { return RbsWorld.AUTHORED.get(); }
}
