/*
 * Tests the authored structure type, its tile pieces, a separated spread placement and a terrain
 * sampler. JSON snippets are decoded through the generic structure and placement codecs, and
 * helpers swap one field at a time to probe the limits. Generation runs on a noise generator whose
 * terrain is a function from x and z to the first free block. Pieces are post-processed into a
 * WorldGenRegion subclass that records each write, so the order, blocks and flags can be compared
 * exactly. load fills the HUT and PORCH templates once before any test runs.
 */
package com.calrara.rbs.world;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldGenerationTest {
    /**
     * Leaves out max_slope and approach_z, which decode as 2 and 0. The footprint is 4 by 3 with a
     * single piece.
     */
    private static final String STRUCTURE = """
        {"type": "rbs:authored", "biomes": "#minecraft:is_overworld", "width": 4, "depth": 3, "height": 6,
         "ground_y": 1, "approach_x": 3, "pieces": [{"template": "rbs:hall", "x": 0, "y": 0, "z": 0}]}""";
    /**
     * Spacing 12 over separation 4, refusing chunks within 2 chunks of the villages set and within
     * 3 of the towers set.
     */
    private static final String PLACEMENT = """
        {"type": "rbs:separated_spread", "salt": 7, "spacing": 12, "separation": 4,
         "exclusion_zone": {"other_set": "rbs:villages", "chunk_count": 2},
         "additional_exclusions": [{"other_set": "rbs:towers", "chunk_count": 3}]}""";
    /** Stone up to the density's top, water below sea level 63, in 4 x 8 cells. */
    private static final NoiseGeneratorSettings NOISE = new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, 2),
        Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState(), 63);
    /**
     * The build range is y -64 to 319, the limit that the height test probes.
     */
    private static final LevelHeightAccessor HEIGHT = LevelHeightAccessor.create(-64, 384);
    private static final StructureTemplateManager TEMPLATES = new StructureTemplateManager();
    private static final ResourceLocation HUT = ResourceLocation.parse("rbs:hut");
    private static final ResourceLocation PORCH = ResourceLocation.parse("rbs:porch");
    /**
     * The w3 tests place their pieces here, inside chunk 0, 0.
     */
    private static final BlockPos AT = new BlockPos(0, 70, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
        // Cobblestone floor, a wall block, a structure block, and a torch on the wall.
        TEMPLATES.getOrCreate(HUT).setBlocks(List.of(info(0, 0, Blocks.COBBLESTONE), info(1, 0, Blocks.COBBLESTONE),
            info(0, 1, Blocks.STONE), info(1, 1, Blocks.STRUCTURE_BLOCK), info(0, 2, Blocks.TORCH)));
        // The porch's torch sits diagonally above its only floor block, so a 180-degree turn moves
        // it to x -1 and out of chunk 0, 0.
        TEMPLATES.getOrCreate(PORCH).setBlocks(List.of(info(0, 0, Blocks.COBBLESTONE), info(1, 1, Blocks.TORCH)));
    }

    /**
     * Every template block lies at z 0 and carries no block entity data.
     */
    private static StructureBlockInfo info(int x, int y, Block block) {
        return new StructureBlockInfo(new BlockPos(x, y, 0), block.defaultBlockState(), null);
    }

    private static JsonObject json(String text) { return JsonParser.parseString(text).getAsJsonObject(); }

    /**
     * Replaces or adds one key in the parsed text, so each call probes a single field. Range
     * checks come back as an error result, while checks in constructors throw
     * IllegalArgumentException out of parse, which the tests catch with assertThrows.
     */
    private static <T> DataResult<T> with(com.mojang.serialization.Codec<T> codec, String text, String key, JsonElement value) {
        JsonObject object = json(text);
        object.add(key, value);
        return codec.parse(JsonOps.INSTANCE, object);
    }

    /**
     * Parses the element text afresh for each copy, and a count of 0 gives an empty array.
     */
    private static JsonArray repeat(int count, String element) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < count; i++) array.add(JsonParser.parseString(element));
        return array;
    }

    /** Solid ground whose first free block is top(x, z). */
    private static RandomState terrain(IntBinaryOperator top) {
        // Density is top minus y, so it is positive, and the block solid, below top and zero at
        // top. For top 70, y 69 gives 1 and y 70 gives 0.
        return new RandomState(at -> top.applyAsInt(at.blockX(), at.blockZ()) - at.blockY());
    }

    /**
     * Width and depth are 4, ground_y is 1 and the approach sits at corner 0, 0. With no tiles
     * given, a single HUT tile at the origin is used.
     */
    private static AuthoredStructure authored(int maxSlope, int height, AuthoredStructure.Tile... tiles) {
        return new AuthoredStructure(null, 4, 4, height, 1, maxSlope, 0, 0,
            tiles.length > 0 ? List.of(tiles) : List.of(new AuthoredStructure.Tile(HUT, 0, 0, 0)));
    }

    /** Chunk 2, 3: the footprint turns around its corner 32, 48. */
    private static Optional<Structure.GenerationStub> generate(AuthoredStructure structure, IntBinaryOperator top,
                                                               Predicate<Holder<Biome>> biomes, long seed) {
        // Every position answers plains, so the biome predicate alone decides whether the biome
        // check passes.
        Holder<Biome> plains = Holder.direct(new Biome("plains"));
        BiomeSource source = new BiomeSource() {
            @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return plains; }
        };
        // Chunk 2, 3 starts at block 32, 48. The seed drives both the random source and the
        // context's seed.
        return structure.findValidGenerationPoint(new Structure.GenerationContext(new NoiseBasedChunkGenerator(Holder.direct(NOISE)),
            source, terrain(top), TEMPLATES, RandomSource.create(seed), seed, new ChunkPos(2, 3), HEIGHT, biomes));
    }

    private static Optional<Structure.GenerationStub> generate(AuthoredStructure structure, IntBinaryOperator top) {
        // Accepts every biome, with seed 0.
        return generate(structure, top, biome -> true, 0);
    }

    /** A level whose chunk 0, 0 has the given status, with stone under the hut's first column at y 67. */
    private static ServerLevel level(ChunkStatus status) {
        ServerLevel level = new ServerLevel();
        level.getChunk(0, 0).setPersistedStatus(status);
        // Stone at 0, 67, 0 lies three below the hut at y 70, so a depth-2 foundation at 69 and 68
        // reaches it. Stone at 1, 66, 0 lies one deeper, out of reach. The dirt at 0, 72, 0 fills
        // the torch cell, so placement must clear it.
        level.setBlock(new BlockPos(0, 67, 0), Blocks.STONE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(1, 66, 0), Blocks.STONE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(0, 72, 0), Blocks.DIRT.defaultBlockState(), 2);
        return level;
    }

    /** The region generating chunk 0, 0: records its writes and refuses (or throws at) one position. */
    private static final class Region extends WorldGenRegion {
        /**
         * Each accepted write is stored as "x,y block flags". A refused position is not recorded.
         */
        final List<String> writes = new ArrayList<>();
        BlockPos refuse;
        RuntimeException failure;

        Region(ServerLevel level) { super(level, new ChunkPos(0, 0), 0); }

        @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
            if (pos.equals(refuse)) {
                // When failure is set, the refused write throws instead of returning false.
                if (failure != null) throw failure;
                return false;
            }
            writes.add(pos.getX() + "," + pos.getY() + " " + BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath() + " " + flags);
            return super.setBlock(pos, state, flags);
        }
    }

    private static void place(ResourceLocation template, int depth, WorldGenLevel level) {
        // The bounding box is the whole of chunk 0, 0 over the full build height, and the random
        // source is fixed at seed 0.
        new AuthoredPiece(TEMPLATES, template, AT, Rotation.NONE, depth).postProcess(level, null, null, RandomSource.create(0),
            new BoundingBox(0, -64, 0, 15, 319, 15), new ChunkPos(0, 0), BlockPos.ZERO);
    }

    @Test
    void w1DecodesAnAuthoredStructureByItsType() {
        // Decoding through the generic structure codec yields an AuthoredStructure, chosen by the
        // rbs:authored type.
        AuthoredStructure structure = (AuthoredStructure) Structure.DIRECT_CODEC.parse(JsonOps.INSTANCE, json(STRUCTURE)).getOrThrow();
        assertSame(RbsWorld.AUTHORED.get(), structure.type());
        assertEquals(List.of(4, 3, 6, 1, 2, 3, 0), List.of(structure.width, structure.depth, structure.height,
            structure.groundY, structure.maxSlope, structure.approachX, structure.approachZ));
        assertEquals(List.of(new AuthoredStructure.Tile(ResourceLocation.parse("rbs:hall"), 0, 0, 0)), structure.tiles);
    }

    @Test
    void w1RefusesOutOfRangeFieldsBadApproachesAndPieceCounts() {
        // Each field is tried alone, and every one must come back as an error result, not an
        // exception.
        Map<String, Integer> outOfRange = Map.of("width", 0, "depth", 161, "height", 161, "ground_y", 65, "max_slope", 9, "approach_z", 160);
        outOfRange.forEach((key, value) -> assertTrue(with(Structure.DIRECT_CODEC, STRUCTURE, key, new JsonPrimitive(value)).isError(), key));
        // A tile offset of 161 on x is refused the same way.
        String tile = "{\"template\": \"rbs:hall\", \"x\": 161, \"y\": 0, \"z\": 0}";
        assertTrue(with(Structure.DIRECT_CODEC, STRUCTURE, "pieces", repeat(1, tile)).isError());
        // The approach must lie in the footprint (depth 3), and there must be 1 to 128 pieces.
        assertThrows(IllegalArgumentException.class, () -> with(Structure.DIRECT_CODEC, STRUCTURE, "approach_z", new JsonPrimitive(3)));
        // 2 is the last row of a depth-3 footprint, so it decodes.
        assertTrue(with(Structure.DIRECT_CODEC, STRUCTURE, "approach_z", new JsonPrimitive(2)).isSuccess());
        String fine = "{\"template\": \"rbs:hall\", \"x\": 0, \"y\": 0, \"z\": 0}";
        assertThrows(IllegalArgumentException.class, () -> with(Structure.DIRECT_CODEC, STRUCTURE, "pieces", repeat(0, fine)));
        assertThrows(IllegalArgumentException.class, () -> with(Structure.DIRECT_CODEC, STRUCTURE, "pieces", repeat(129, fine)));
        assertTrue(with(Structure.DIRECT_CODEC, STRUCTURE, "pieces", repeat(128, fine)).isSuccess());
    }

    @Test
    void w2GivesAStubWithOnePiecePerTileOnFlatGround() {
        // The second tile sits at offset 1, 3, 2 from the origin.
        AuthoredStructure structure = authored(2, 6, new AuthoredStructure.Tile(HUT, 0, 0, 0), new AuthoredStructure.Tile(ResourceLocation.parse("rbs:roof"), 1, 3, 2));
        Structure.GenerationStub stub = generate(structure, (x, z) -> 70, biome -> true, 7).orElseThrow();
        // Flat ground at 70 puts the stub at the chunk corner 32, 48, on the surface.
        assertEquals(new BlockPos(32, 70, 48), stub.position());
        List<?> pieces = stub.getPiecesBuilder().pieces();
        AuthoredPiece floor = (AuthoredPiece) pieces.get(0);
        AuthoredPiece upper = (AuthoredPiece) pieces.get(1);
        // The origin is 70 - ground_y - 1; only the bottom tile gets a foundation, max_slope deep.
        BlockPos corner = new BlockPos(32, 68, 48).offset(new BlockPos(1, 3, 2).rotate(upper.getRotation()));
        assertEquals(corner, new BlockPos(upper.getBoundingBox().minX(), upper.getBoundingBox().minY(), upper.getBoundingBox().minZ()));
        assertEquals(List.of(2, 0), List.of(floor.foundationDepth(), upper.foundationDepth()));
        assertEquals(floor.getRotation(), upper.getRotation());
    }

    @Test
    void w2FallsBackThroughAllFourRotations() {
        // Only the footprint turned 180 degrees (x 29..32, z 45..48) lies on dry ground.
        for (long seed = 0; seed < 8; seed++) {
            // Ground is at 70 only where x <= 32 and z <= 48, and at 50, below sea level,
            // elsewhere. Whichever rotation a seed tries first, every seed from 0 to 7 must end on
            // CLOCKWISE_180.
            Structure.GenerationStub stub = generate(authored(2, 6), (x, z) -> x <= 32 && z <= 48 ? 70 : 50, biome -> true, seed).orElseThrow();
            assertEquals(Rotation.CLOCKWISE_180, ((AuthoredPiece) stub.getPiecesBuilder().pieces().get(0)).getRotation());
        }
    }

    @Test
    void w2RefusesSlopesSeaLevelBiomesAndBuildHeight() {
        // One column stands 3 above the rest: a max_slope of 2 refuses it and a max_slope of 3
        // accepts it.
        IntBinaryOperator peak = (x, z) -> x == 32 && z == 48 ? 73 : 70;
        assertTrue(generate(authored(2, 6), peak).isEmpty());
        assertTrue(generate(authored(3, 6), peak).isPresent());
        // No column may rise more than one block above the approach.
        assertTrue(generate(authored(8, 6), (x, z) -> x == 32 && z == 48 ? 70 : 72).isEmpty());
        assertTrue(generate(authored(8, 6), (x, z) -> x == 32 && z == 48 ? 70 : 71).isPresent());
        // A first free block of 63, at sea level, is refused, and 64 is accepted.
        assertTrue(generate(authored(2, 6), (x, z) -> 63).isEmpty());
        assertTrue(generate(authored(2, 6), (x, z) -> 64).isPresent());
        // A biome predicate that refuses everything yields no stub.
        assertTrue(generate(authored(2, 6), (x, z) -> 70, biome -> false, 0).isEmpty());
        // Origin 298: its top must stay below 319.
        assertTrue(generate(authored(2, 21), (x, z) -> 300).isEmpty());
        assertTrue(generate(authored(2, 20), (x, z) -> 300).isPresent());
    }

    @Test
    void w3PlacesFragileBlocksLastIntoClearedCellsAndBuildsFoundations() {
        // FEATURES status makes chunk 0, 0 a target the region writes into, unlike FULL in the
        // test below.
        Region region = new Region(level(ChunkStatus.FEATURES));
        // The air and torch writes use flags 18 (2 plus 16) and the others use 2. The structure
        // block at 1, 71 is never written.
        place(HUT, 2, region);
        // The torch cell is cleared, the rest placed without the structure block, then the torch; the first
        // column reaches stone two cells down, the second finds none within depth 2.
        assertEquals(List.of("0,72 air 18", "0,70 cobblestone 2", "1,70 cobblestone 2", "0,71 stone 2", "0,72 torch 18",
            "0,69 cobblestone 2", "0,68 cobblestone 2"), region.writes);
        // Turned, the porch's torch lies in chunk -1 and waits for it; this chunk's part and foundation are built.
        Region edge = new Region(level(ChunkStatus.FEATURES));
        new AuthoredPiece(TEMPLATES, PORCH, AT, Rotation.CLOCKWISE_180, 2).postProcess(edge, null, null, RandomSource.create(0),
            new BoundingBox(0, -64, 0, 15, 319, 15), new ChunkPos(0, 0), BlockPos.ZERO);
        // Cobblestone stays at 0, 70 and gets its foundation at 69 and 68, down to the stone at
        // 67. The torch, turned to -1, 71, is left out.
        assertEquals(List.of("0,70 cobblestone 2", "0,69 cobblestone 2", "0,68 cobblestone 2"), edge.writes);
    }

    @Test
    void w3RefusesUnwritableTargetsWhole() {
        ServerLevel bordered = level(ChunkStatus.FEATURES);
        // With the border shrunk to size 2, the porch gets no writes at all: a piece that cannot
        // be written whole is not written in part.
        bordered.getWorldBorder().setSize(2);
        Region outside = new Region(bordered);
        place(PORCH, 2, outside);
        assertEquals(List.of(), outside.writes);
        // A FULL chunk is no fresh target for a region; a ServerLevel skips that check but builds no foundation there.
        ServerLevel full = level(ChunkStatus.FULL);
        Region region = new Region(full);
        place(HUT, 2, region);
        assertEquals(List.of(), region.writes);
        place(HUT, 2, full);
        // AT.above(2) is the torch cell and AT.below() is the first foundation cell.
        assertTrue(full.getBlockState(AT.above(2)).is(Blocks.TORCH));
        assertTrue(full.getBlockState(AT.below()).isAir());
    }

    @Test
    void w3RollsAFoundationColumnBack() {
        Region refusing = new Region(level(ChunkStatus.FEATURES));
        // AT.below(2) is 0, 68, 0, the second foundation cell of the first column. 69 is written,
        // 68 is refused, and the last write resets 69 to air.
        refusing.refuse = AT.below(2);
        place(HUT, 2, refusing);
        assertEquals("0,69 air 2", refusing.writes.get(refusing.writes.size() - 1));
        assertTrue(refusing.getBlockState(AT.below()).isAir());
        Region throwing = new Region(level(ChunkStatus.FEATURES));
        throwing.refuse = AT.below(2);
        // When the refused write throws, the exception reaches the caller, and 69 is still air
        // afterwards.
        throwing.failure = new IllegalStateException("write failed");
        assertThrows(IllegalStateException.class, () -> place(HUT, 2, throwing));
        assertTrue(throwing.getBlockState(AT.below()).isAir());
    }

    @Test
    void w3SavesAndLoadsATile() {
        // A foundation depth of 20 is saved but loads as 8, and a saved -3 loads as 0.
        AuthoredPiece piece = new AuthoredPiece(TEMPLATES, HUT, new BlockPos(5, 70, 9), Rotation.CLOCKWISE_90, 20);
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(TEMPLATES);
        CompoundTag tag = piece.createTag(context);
        // The registry uses the piece type stored under id to find the loader for the tag.
        assertEquals("rbs:tile", tag.getString("id"));
        AuthoredPiece loaded = (AuthoredPiece) BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id"))).load(context, tag);
        assertEquals(Rotation.CLOCKWISE_90, loaded.getRotation());
        assertEquals(8, loaded.foundationDepth());
        assertEquals(piece.getBoundingBox(), loaded.getBoundingBox());
        tag.putInt("FoundationDepth", -3);
        assertEquals(0, ((AuthoredPiece) RbsWorld.TILE.get().load(context, tag)).foundationDepth());
    }

    private static Holder<StructureSet> set(String id) {
        // A holder that carries only the set's key.
        return new Holder.Reference<>(ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.parse(id)));
    }

    @Test
    void w4RefusesChunksNearStructuresOfExcludedSets() {
        SeparatedSpreadPlacement placement = (SeparatedSpreadPlacement) StructurePlacement.CODEC.parse(JsonOps.INSTANCE, json(PLACEMENT)).getOrThrow();
        assertSame(RbsWorld.SEPARATED_SPREAD.get(), placement.type());
        // Towers sit at chunk 10, 10 and villages at -10, 0.
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(Map.of(
            set("rbs:towers"), List.of(new ChunkPos(10, 10)), set("rbs:villages"), List.of(new ChunkPos(-10, 0))));
        // A chunk is refused when both its x and z distances lie within chunk_count. 7, 13 is 3
        // and 3 from the towers (limit 3) and refused, while 6, 10 is 4 away on x and allowed. -8,
        // 2 is 2 and 2 from the villages (limit 2) and refused, while -7, 0 is 3 away and allowed.
        assertFalse(placement.applyInteractionsWithOtherStructures(state, 7, 13));
        assertTrue(placement.applyInteractionsWithOtherStructures(state, 6, 10));
        assertFalse(placement.applyInteractionsWithOtherStructures(state, -8, 2));
        assertTrue(placement.applyInteractionsWithOtherStructures(state, -7, 0));
    }

    @Test
    void w4RefusesBadSpacingAndTooManyExclusions() {
        // Spacing must exceed separation; the constructor refuses it before the codec's own check.
        assertThrows(IllegalArgumentException.class, () -> with(StructurePlacement.CODEC, PLACEMENT, "separation", new JsonPrimitive(12)));
        // Separation 11 against spacing 12 is accepted.
        assertTrue(with(StructurePlacement.CODEC, PLACEMENT, "separation", new JsonPrimitive(11)).isSuccess());
        // A spacing of 4097 and a negative salt fail as codec errors rather than throws.
        assertTrue(with(StructurePlacement.CODEC, PLACEMENT, "spacing", new JsonPrimitive(4097)).isError());
        assertTrue(with(StructurePlacement.CODEC, PLACEMENT, "salt", new JsonPrimitive(-1)).isError());
        String zone = "{\"other_set\": \"rbs:towers\", \"chunk_count\": 3}";
        // Four additional exclusions decode and five do not.
        assertTrue(with(StructurePlacement.CODEC, PLACEMENT, "additional_exclusions", repeat(4, zone)).isSuccess());
        assertTrue(with(StructurePlacement.CODEC, PLACEMENT, "additional_exclusions", repeat(5, zone)).isError());
    }

    @Test
    void w5SamplesFloorAndSurfaceFromTheNoise() {
        // Top is 64 + x - 2z. At 3, 0 it is 67 on dry land, so floor and surface agree. At 0, 3 it
        // is 58 and at -1, 2 it is 59, both under the sea, so the surface is 63, above the water.
        BaseTerrainSampler sampler = new BaseTerrainSampler(new NoiseBasedChunkGenerator(Holder.direct(NOISE)), HEIGHT,
            terrain((x, z) -> 64 + x - 2 * z));
        assertEquals(new BaseTerrainSampler.Heights(67, 67), sampler.heights(3, 0));
        assertEquals(new BaseTerrainSampler.Heights(58, 63), sampler.heights(0, 3));
        assertEquals(new BaseTerrainSampler.Heights(59, 63), sampler.heights(-1, 2));
    }

    @Test
    void w5CachesWholeCellsFirstInFirstOut() {
        // rise changes the terrain between lookups, showing which answers come from the cache.
        int[] rise = {0};
        BaseTerrainSampler sampler = new BaseTerrainSampler(new NoiseBasedChunkGenerator(Holder.direct(NOISE)),
            LevelHeightAccessor.create(0, 128), terrain((x, z) -> 70 + rise[0]));
        assertEquals(70, sampler.heights(0, 0).floor());
        rise[0] = 5;
        // 3, 3 lies in the same 4-block cell as 0, 0, so it still reads 70. 4, 0 opens a new cell
        // and sees 75.
        assertEquals(70, sampler.heights(3, 3).floor());
        assertEquals(75, sampler.heights(4, 0).floor());
        // Cells 2 to 4095 along x bring the number of held cells to 4096.
        for (int cell = 2; cell < 4096; cell++) sampler.heights(cell * 4, 0);
        // 4096 cells are held; a lookup does not renew the first, so the next new cell evicts it.
        assertEquals(70, sampler.heights(0, 0).floor());
        // 0, 4 is a new cell, and as the 4097th it evicts the oldest, 0, 0, which is then sampled
        // again at 75.
        sampler.heights(0, 4);
        assertEquals(75, sampler.heights(0, 0).floor());
    }

    @Test
    void w5AsksAnyOtherGeneratorForItsBaseHeight() {
        // The override answers x for OCEAN_FLOOR_WG and z for any other heightmap type.
        ChunkGenerator subclass = new NoiseBasedChunkGenerator(Holder.direct(NOISE)) {
            @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
                return type == Heightmap.Types.OCEAN_FLOOR_WG ? x : z;
            }
        };
        // Even a subclass of the noise generator is asked for getBaseHeight: the floor 5 comes
        // from OCEAN_FLOOR_WG and the surface 9 from another type.
        assertEquals(new BaseTerrainSampler.Heights(5, 9), new BaseTerrainSampler(subclass, HEIGHT, terrain((x, z) -> 70)).heights(5, 9));
    }
}
