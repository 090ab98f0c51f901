// Stand-in for Minecraft's StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.*;

/**
 * Carries only the template manager; Minecraft's also holds the resource manager and registry
 * access.
 */
public record StructurePieceSerializationContext(StructureTemplateManager structureTemplateManager) {
}
