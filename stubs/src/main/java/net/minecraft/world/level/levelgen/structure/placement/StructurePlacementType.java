// Stand-in for Minecraft's StructurePlacementType.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;

public interface StructurePlacementType<SP extends StructurePlacement> {
    MapCodec<SP> codec();
}
