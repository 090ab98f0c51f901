/*
 * Generates one template tile of an authored structure inside a single chunk and can extend its
 * ground layer downward. postProcess first runs placeAuthoredTemplate. That method checks every
 * fragile attachment cell before writing, clears those cells, places the rest of the template,
 * then places the attachments in a second pass. If that succeeds and the piece has a nonzero
 * foundation depth, each cobblestone block in the template's bottom layer is traced into the
 * world, and extendColumn fills the air under it down to sturdy ground. freshWritable gates these
 * writes on the target chunk still being in generation.
 */
package com.calrara.rbs.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EndRodBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Places an authored template in two passes: non-fragile geometry first, then fragile attachments
 * into cells cleared beforehand. Bottom-layer cobblestone may be extended downward as a foundation
 * until it reaches solid ground.
 */
public final class AuthoredPiece extends TemplateStructurePiece {
    /**
     * Upper bound for foundation depth; both constructors clamp into 0 to this, so a column never
     * grows more than this many blocks below its support.
     */
    private static final int MAX_FOUNDATION_DEPTH = 8;
    private static final BlockState FOUNDATION = Blocks.COBBLESTONE.defaultBlockState();
    /**
     * Every registered block that isFragile matches, computed once at class load; used both to
     * find attachment cells and to keep them out of the geometry pass.
     */
    private static final List<Block> FRAGILE = BuiltInRegistries.BLOCK.stream().filter(AuthoredPiece::isFragile).toList();
    private static final BlockIgnoreProcessor IGNORE_FRAGILE = new BlockIgnoreProcessor(FRAGILE);
    /**
     * Complement of FRAGILE over the registry, so a placement with this processor writes only
     * fragile blocks; the two processors split every template block into exactly one of the two
     * passes.
     */
    private static final BlockIgnoreProcessor ONLY_FRAGILE =
        new BlockIgnoreProcessor(BuiltInRegistries.BLOCK.stream().filter(block -> !isFragile(block)).toList());
    /**
     * How many air blocks below each bottom-layer cobblestone may be filled; 0 turns the
     * foundation step off.
     */
    private final int foundationDepth;

    public AuthoredPiece(final StructureTemplateManager manager, final ResourceLocation id,
                         final BlockPos origin, final Rotation rotation, final int foundationDepth) {
        super(RbsWorld.TILE.get(), 0, manager, id, id.toString(), settings(rotation), origin);
        // E.g. a caller value of 12 becomes 8 and a negative one becomes 0.
        this.foundationDepth = Math.clamp(foundationDepth, 0, MAX_FOUNDATION_DEPTH);
    }

    public AuthoredPiece(final StructureTemplateManager manager, final CompoundTag tag) {
        // Rebuilds the settings from the rotation name written by addAdditionalSaveData; the depth
        // is clamped again because the tag may hold any int, and a missing key reads as 0.
        super(RbsWorld.TILE.get(), tag, manager, id -> settings(Rotation.valueOf(tag.getString("Rot"))));
        this.foundationDepth = Math.clamp(tag.getInt("FoundationDepth"), 0, MAX_FOUNDATION_DEPTH);
    }

    /**
     * Base settings: template entities are kept and finalized, template waterlogging is ignored
     * and structure blocks are dropped; each placement adds the chunk box and pass processors on a
     * copy.
     */
    private static StructurePlaceSettings settings(final Rotation rotation) {
        return new StructurePlaceSettings()
            .setRotation(rotation)
            .setIgnoreEntities(false)
            .setFinalizeEntities(true)
            .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING)
            .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    public int foundationDepth() {
        return foundationDepth;
    }

    @Override
    protected void addAdditionalSaveData(final StructurePieceSerializationContext context, final CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        tag.putString("Rot", getRotation().name());
        tag.putInt("FoundationDepth", foundationDepth);
    }

    /**
     * Data markers trigger nothing for this piece.
     */
    @Override
    protected void handleDataMarker(final String marker, final BlockPos pos, final ServerLevelAccessor world,
                                    final RandomSource random, final BoundingBox box) {}

    @Override
    public void postProcess(final WorldGenLevel world, final StructureManager structures,
                            final ChunkGenerator generator, final RandomSource random, final BoundingBox chunkBox,
                            final ChunkPos chunk, final BlockPos pivot) {
        // The fresh-target check is required only when the level is not a ServerLevel; a failed
        // placement or a depth of 0 skips the foundation.
        if (!placeAuthoredTemplate(world, random, chunkBox, pivot, !(world instanceof ServerLevel))
            || foundationDepth == 0) {
            return;
        }
        // With no bounding box and a false flag, filterBlocks yields untransformed template
        // positions for the whole template, which are rotated below.
        final StructurePlaceSettings settings = placeSettings.copy().setBoundingBox(null);
        for (final StructureTemplate.StructureBlockInfo block : template.filterBlocks(BlockPos.ZERO, settings,
                 Blocks.COBBLESTONE, false)) {
            // Only the template's bottom layer (y 0) counts, and cobblestone carrying block NBT is
            // skipped.
            if (block.pos().getY() != 0 || block.nbt() != null) continue;
            // Applies the piece rotation to the template position and adds the piece origin to get
            // the world cell.
            final BlockPos support = templatePosition.offset(StructureTemplate.calculateRelativePosition(
                settings, block.pos()));
            // Extends only cells in this chunk that are still generating and still hold plain
            // cobblestone, so a block replaced after placement gets no column.
            if (chunkBox.isInside(support) && freshWritable(world, support)
                    && world.getBlockState(support).equals(FOUNDATION)) {
                extendColumn(world, support, chunkBox);
            }
        }
    }

    /**
     * Attachment-style blocks, placed in the second pass so the geometry they hang on already
     * exists.
     */
    private static boolean isFragile(final Block block) {
        return block instanceof SignBlock || block instanceof LadderBlock || block instanceof TorchBlock
            || block instanceof BedBlock || block instanceof DoorBlock || block instanceof BushBlock
            || block instanceof CarpetBlock || block instanceof FlowerPotBlock || block instanceof CakeBlock
            || block instanceof CandleBlock || block instanceof LanternBlock
            || block instanceof FaceAttachedHorizontalDirectionalBlock || block instanceof AmethystClusterBlock
            || block instanceof BellBlock || block instanceof BaseRailBlock || block instanceof EndRodBlock;
    }

    /**
     * Returns false when the piece misses this chunk, a check fails before writing, or either
     * placement pass reports failure.
     */
    public boolean placeAuthoredTemplate(final WorldGenLevel level, final RandomSource random,
                                         final BoundingBox chunkBox, final BlockPos pivot,
                                         final boolean requireFreshTarget) {
        if (!boundingBox.intersects(chunkBox)) return false;
        // Minimum corner of the overlap between the piece and this chunk; only this one cell is
        // checked for freshness before the fragile scan.
        final BlockPos target = new BlockPos(
            Math.max(boundingBox.minX(), chunkBox.minX()),
            Math.max(boundingBox.minY(), chunkBox.minY()),
            Math.max(boundingBox.minZ(), chunkBox.minZ()));
        if (requireFreshTarget && !freshWritable(level, target)) return false;
        // Works on a copy so the shared placeSettings is never changed; the chunk box clips both
        // passes to this chunk.
        final StructurePlaceSettings settings = placeSettings.copy().setBoundingBox(chunkBox);
        final List<BlockPos> fragile = new ArrayList<>();
        // Validates every fragile cell before any write, so a rejection here leaves the world
        // untouched.
        for (final Block type : FRAGILE) {
            for (final StructureTemplate.StructureBlockInfo block
                    : template.filterBlocks(templatePosition, settings, type)) {
                if (!chunkBox.isInside(block.pos()) || !level.ensureCanWrite(block.pos())
                    || (requireFreshTarget && !freshWritable(level, block.pos()))) {
                    return false;
                }
                fragile.add(block.pos());
            }
        }
        // Clears attachment cells first, so existing blocks there aren't left when the geometry
        // pass skips those cells, and the attachment pass writes into air.
        for (final BlockPos pos : fragile) {
            if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
        }
        // Geometry pass: every non-fragile block, with neighbour shape updates enabled so walls
        // and floors settle before anything attaches to them.
        final StructurePlaceSettings all = settings.copy()
            .setKnownShape(false)
            .addProcessor(IGNORE_FRAGILE);
        if (!template.placeInWorld(level, templatePosition, pivot, all, random, Block.UPDATE_CLIENTS)) return false;
        // Attachment pass: fragile blocks only, with known shape so they keep their template
        // states, and entities skipped because the first pass already placed them.
        final StructurePlaceSettings attached = settings.copy()
            .setKnownShape(true)
            .setIgnoreEntities(true)
            .addProcessor(ONLY_FRAGILE);
        return template.placeInWorld(level, templatePosition, pivot, attached, random, 18);
    }

    /**
     * A cell to fill and the state it held before, for restoring on rollback.
     */
    private record Cell(BlockPos pos, BlockState original) {}

    /**
     * True only inside build height and the world border, in a loaded chunk that has not reached
     * FULL status and that this level accepts writes to.
     */
    private static boolean freshWritable(final WorldGenLevel level, final BlockPos pos) {
        if (level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos)) {
            return false;
        }
        // Arithmetic shift floors negative coordinates, e.g. x -1 gives chunk -1 and x 17 gives
        // chunk 1.
        final int chunkX = pos.getX() >> 4;
        final int chunkZ = pos.getZ() >> 4;
        if (!level.hasChunk(chunkX, chunkZ)) return false;
        final ChunkAccess access = level.getChunk(chunkX, chunkZ, ChunkStatus.EMPTY, false);
        return access != null && !access.getPersistedStatus().isOrAfter(ChunkStatus.FULL)
            && level.ensureCanWrite(pos);
    }

    /**
     * Scans down from just below the support and, if sturdy ground lies within foundationDepth air
     * cells, fills those cells with cobblestone; any obstacle aborts before writing.
     */
    private void extendColumn(final WorldGenLevel level, final BlockPos support,
                              final BoundingBox chunkBox) {
        final List<Cell> cells = new ArrayList<>(foundationDepth);
        boolean solidSeen = false;
        // One step past the depth looks for ground: with depth 2, air at 1 and 2 over stone at 3
        // fills two cells, while air at 3 aborts because offset 3 exceeds the depth.
        for (int offset = 1; offset <= foundationDepth + 1; offset++) {
            final BlockPos pos = support.below(offset);
            if (!chunkBox.isInside(pos) || !freshWritable(level, pos)) return;
            final BlockState state = level.getBlockState(pos);
            // Cannot be null here because freshWritable just confirmed the chunk exists.
            final ChunkAccess chunk = level.getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.EMPTY, false);
            // Block entities, pending block-entity data and fluids stop the column so none is
            // overwritten.
            if (state.hasBlockEntity() || chunk.getBlockEntityNbt(pos) != null
                || !state.getFluidState().isEmpty()) return;
            if (state.isAir()) {
                if (offset > foundationDepth) return;
                cells.add(new Cell(pos, state));
                continue;
            }
            // Non-air that is not a full solid block with a sturdy top face aborts instead of
            // being built on.
            if (!state.isSolidRender(level, pos) || !state.isFaceSturdy(level, pos, Direction.UP)) {
                return;
            }
            solidSeen = true;
            break;
        }
        // Nothing to fill when ground sits directly under the support, or when no sturdy ground
        // was found.
        if (!solidSeen || cells.isEmpty()) return;
        // Re-checks each recorded cell, so writing starts only if all of them are still writable
        // and unchanged.
        for (final Cell cell : cells) {
            if (!freshWritable(level, cell.pos())
                || !level.getBlockState(cell.pos()).equals(cell.original())) {
                return;
            }
        }
        final List<Cell> attempted = new ArrayList<>(cells.size());
        // Writes top-down; a refused write or a thrown exception restores every cell tried so far,
        // and the exception is rethrown with any rollback failure attached as suppressed.
        try {
            for (final Cell cell : cells) {
                attempted.add(cell);
                if (!level.setBlock(cell.pos(), FOUNDATION, Block.UPDATE_CLIENTS)) {
                    rollback(level, attempted);
                    return;
                }
            }
        } catch (final RuntimeException | Error exception) {
            try {
                rollback(level, attempted);
            } catch (final RuntimeException | Error rollbackException) {
                exception.addSuppressed(rollbackException);
            }
            throw exception;
        }
    }

    /**
     * Restores in reverse order and only cells that still hold the foundation block in a
     * still-generating chunk, so a cell changed by something else is left alone.
     */
    private static void rollback(final WorldGenLevel level, final List<Cell> attempted) {
        for (int index = attempted.size() - 1; index >= 0; index--) {
            final Cell cell = attempted.get(index);
            if (freshWritable(level, cell.pos()) && level.getBlockState(cell.pos()).equals(FOUNDATION)) {
                level.setBlock(cell.pos(), cell.original(), Block.UPDATE_CLIENTS);
            }
        }
    }
}
