// Stand-in for Minecraft's BlockIgnoreProcessor.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.world.level.block.*;

public class BlockIgnoreProcessor extends StructureProcessor {
    public static final BlockIgnoreProcessor STRUCTURE_BLOCK = new BlockIgnoreProcessor(List.of(Blocks.STRUCTURE_BLOCK));
    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) { this.toIgnore = List.copyOf(toIgnore); }

    @Override StructureTemplate.StructureBlockInfo processBlock(StructureTemplate.StructureBlockInfo info) {
        return toIgnore.contains(info.state().getBlock()) ? null : info;
    }
}
