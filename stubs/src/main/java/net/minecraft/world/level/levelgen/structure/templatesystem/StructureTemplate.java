// Stand-in for Minecraft's StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.structure.*;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    public void setBlocks(List<StructureBlockInfo> infos) {
        blocks.clear();
        blocks.addAll(infos);
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        // Rotates about the origin only; Minecraft's transform also applies the mirror and
        // rotation pivot.
        return pos.rotate(settings.getRotation());
    }

    // The turned box from the template's 0,0,0 corner to its far corner, at offset.
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        // The far corner comes from the largest block coordinates, where Minecraft uses the
        // template's stored size.
        BlockPos far = new BlockPos(blocks.stream().mapToInt(b -> b.pos().getX()).max().orElse(0),
            blocks.stream().mapToInt(b -> b.pos().getY()).max().orElse(0), blocks.stream().mapToInt(b -> b.pos().getZ()).max().orElse(0));
        return BoundingBox.fromCorners(offset, calculateRelativePosition(settings, far).offset(offset));
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block) {
        return filterBlocks(offset, settings, block, true);
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block, boolean relativePosition) {
        List<StructureBlockInfo> found = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            BlockPos pos = relativePosition ? calculateRelativePosition(settings, info.pos()).offset(offset) : info.pos();
            if (info.state().is(block) && (settings.getBoundingBox() == null || settings.getBoundingBox().isInside(pos))) {
                found.add(new StructureBlockInfo(pos, info.state().rotate(settings.getRotation()), info.nbt()));
            }
        }
        return found;
    }

    // Writes every block inside the settings' box that all processors keep; true when the template has blocks.
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        // Processors can only drop blocks, since their output is discarded once found non-null;
        // Minecraft places the processed block.
        for (StructureBlockInfo info : blocks) {
            BlockPos pos = calculateRelativePosition(settings, info.pos()).offset(offset);
            if ((settings.getBoundingBox() == null || settings.getBoundingBox().isInside(pos))
                && settings.getProcessors().stream().allMatch(p -> p.processBlock(info) != null)) {
                level.setBlock(pos, info.state().rotate(settings.getRotation()), flags);
            }
        }
        return !blocks.isEmpty();
    }
}
