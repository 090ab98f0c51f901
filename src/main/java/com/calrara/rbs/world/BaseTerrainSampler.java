/*
 * Finds, for any block column, the top of the ocean floor and of the world surface as the base
 * terrain would generate them, without structures. For a generator whose class is exactly
 * NoiseBasedChunkGenerator, heights() maps the column to its horizontal noise cell and, on a cache
 * miss, sampleCell runs a NativeCell down from the top of the noise range until every column in
 * the cell has both heights. All columns of a cell are stored together in a bounded map keyed by
 * the packed cell coordinates. Any other generator is answered by calling its getBaseHeight for
 * each height.
 */
package com.calrara.rbs.world;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Samples the base ocean-floor and world-surface heights of a column. For plain noise-based generators the
 * heights are read from the noise router one cell at a time and cached; other generators are asked directly.
 */
public final class BaseTerrainSampler {
    /**
     * Cap on cached cells; because the map keeps insertion order, reaching it drops the cell
     * inserted first.
     */
    private static final int MAX_CACHED_CELLS = 4_096;
    /**
     * A height is one above the highest block passing these predicates, so a scan from the top
     * stops at the first match.
     */
    private static final Predicate<BlockState> FLOOR = Heightmap.Types.OCEAN_FLOOR_WG.isOpaque();
    private static final Predicate<BlockState> SURFACE = Heightmap.Types.WORLD_SURFACE_WG.isOpaque();
    /**
     * Passed to every NativeCell as its beardifier; it is decoded from an empty JSON object, and a
     * decoding failure throws while the class initialises.
     */
    private static final DensityFunctions.BeardifierOrMarker NO_BEARD =
            (DensityFunctions.BeardifierOrMarker) DensityFunctions.BeardifierOrMarker.CODEC
            .codec().codec()
            .parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow();
    private final ChunkGenerator generator;
    private final LevelHeightAccessor height;
    private final RandomState randomState;
    private final NoiseGeneratorSettings settings;
    private final NoiseSettings noiseSettings;
    private final Aquifer.FluidPicker fluids;
    private final int width;
    /**
     * Each value holds width * width Heights, indexed dx * width + dz within the cell.
     */
    private final Map<Long, Heights[]> cells = new LinkedHashMap<>();

    public record Heights(int floor, int surface) {
    }

    public BaseTerrainSampler(ChunkGenerator generator, LevelHeightAccessor height, RandomState randomState) {
        this.generator = generator;
        this.height = height;
        this.randomState = randomState;
        // An exact class match, so a subclass of NoiseBasedChunkGenerator takes the getBaseHeight
        // path.
        if (generator.getClass() == NoiseBasedChunkGenerator.class) {
            settings = ((NoiseBasedChunkGenerator) generator).generatorSettings().value();
            noiseSettings = settings.noiseSettings().clampToHeightAccessor(height);
            width = noiseSettings.getCellWidth();
            Aquifer.FluidStatus lava = new Aquifer.FluidStatus(-54, Blocks.LAVA.defaultBlockState());
            Aquifer.FluidStatus normal = new Aquifer.FluidStatus(settings.seaLevel(),
                    settings.defaultFluid());
            // Below the lower of -54 and sea level the picker gives lava, otherwise the default
            // fluid at sea level; with sea level 63, y = -55 is lava and y = -54 is not.
            fluids = (x, y, z) -> y < Math.min(-54, settings.seaLevel()) ? lava : normal;
        } else {
            // A null settings makes heights() take the getBaseHeight path, so the zero width is
            // never used as a divisor.
            settings = null;
            noiseSettings = null;
            fluids = null;
            width = 0;
        }
    }

    public Heights heights(int x, int z) {
        if (settings == null) {
            return new Heights(
                    generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, height, randomState),
                    generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, height, randomState));
        }
        // floorDiv and the floorMod below keep negative coordinates in the right cell: with width
        // 4, x = -1 lies in cell -1 at offset 3.
        int cellX = Math.floorDiv(x, width);
        int cellZ = Math.floorDiv(z, width);
        // cellZ is masked so a negative value cannot sign-extend over cellX; cellX 1 and cellZ -1
        // give 0x00000001_FFFFFFFF.
        long key = ((long) cellX << 32) ^ (cellZ & 0xffff_ffffL);
        Heights[] values = cells.get(key);
        if (values == null) {
            values = sampleCell(cellX * width, cellZ * width);
            // Evicting before the put keeps the map at no more than MAX_CACHED_CELLS entries.
            if (cells.size() >= MAX_CACHED_CELLS) {
                cells.remove(cells.keySet().iterator().next());
            }
            cells.put(key, values);
        }
        // With width 4, x = 5 and z = -2 give offsets 1 and 2, so index 1 * 4 + 2 = 6.
        return values[Math.floorMod(x, width) * width + Math.floorMod(z, width)];
    }

    private Heights[] sampleCell(int originX, int originZ) {
        int count = width * width;
        int minimum = height.getMinBuildHeight();
        Heights[] result = new Heights[count];
        int[] floors = new int[count];
        int[] surfaces = new int[count];
        // Integer.MIN_VALUE marks a height that has not been found yet.
        Arrays.fill(floors, Integer.MIN_VALUE);
        Arrays.fill(surfaces, Integer.MIN_VALUE);
        int cellHeight = noiseSettings.getCellHeight();
        int verticalCells = Math.floorDiv(noiseSettings.height(), cellHeight);
        // With no whole vertical cell there is nothing to scan, so every column gets the minimum
        // build height.
        if (verticalCells <= 0) {
            Arrays.fill(result, new Heights(minimum, minimum));
            return result;
        }
        int firstCellY = Math.floorDiv(noiseSettings.minY(), cellHeight);
        int unresolved = count;
        NativeCell noise = new NativeCell(randomState, originX, originZ, noiseSettings, settings, fluids);
        // NoiseChunk needs this order: initialise, advance the X cell, select the Y/Z cell, then
        // update Y, X and Z before reading a state.
        noise.initializeForFirstCellX();
        try {
            noise.advanceCellX(0);
            // Top-down scan; the loops stop as soon as every column is resolved.
            for (int cy = verticalCells - 1; cy >= 0 && unresolved > 0; cy--) {
                noise.selectCellYZ(cy, 0);
                for (int dy = cellHeight - 1; dy >= 0 && unresolved > 0; dy--) {
                    // With cellHeight 8 and firstCellY -8, cy 0 and dy 7 give y = -64 + 7 = -57.
                    int y = (firstCellY + cy) * cellHeight + dy;
                    noise.updateForY(y, (double) dy / cellHeight);
                    for (int dx = 0; dx < width; dx++) {
                        noise.updateForX(originX + dx, (double) dx / width);
                        for (int dz = 0; dz < width; dz++) {
                            int at = dx * width + dz;
                            // Fully resolved columns are skipped, so each column is counted down
                            // at most once.
                            if (floors[at] != Integer.MIN_VALUE && surfaces[at] != Integer.MIN_VALUE) {
                                continue;
                            }
                            noise.updateForZ(originZ + dz, (double) dz / width);
                            BlockState state = noise.state();
                            // A null state is treated as the generator's default block.
                            if (state == null) {
                                state = settings.defaultBlock();
                            }
                            if (surfaces[at] == Integer.MIN_VALUE && SURFACE.test(state)) {
                                surfaces[at] = y + 1;
                            }
                            if (floors[at] == Integer.MIN_VALUE && FLOOR.test(state)) {
                                floors[at] = y + 1;
                            }
                            if (floors[at] != Integer.MIN_VALUE && surfaces[at] != Integer.MIN_VALUE) {
                                unresolved--;
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even when sampling throws.
            noise.stopInterpolation();
        }
        // A height never found falls back to the minimum build height.
        for (int i = 0; i < count; i++) {
            result[i] = new Heights(
                    floors[i] == Integer.MIN_VALUE ? minimum : floors[i],
                    surfaces[i] == Integer.MIN_VALUE ? minimum : surfaces[i]);
        }
        return result;
    }

    /**
     * A one-cell NoiseChunk with an empty blender whose state() exposes getInterpolatedState to
     * sampleCell.
     */
    private static final class NativeCell extends NoiseChunk {
        NativeCell(RandomState randomState, int x, int z, NoiseSettings settings,
                NoiseGeneratorSettings generatorSettings, Aquifer.FluidPicker fluids) {
            super(1, randomState, x, z, settings, NO_BEARD, generatorSettings, fluids, Blender.empty());
        }

        BlockState state() {
            return getInterpolatedState();
        }
    }
}
