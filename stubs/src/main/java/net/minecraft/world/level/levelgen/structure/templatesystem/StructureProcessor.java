// Stand-in for Minecraft's StructureProcessor.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
    abstract StructureTemplate.StructureBlockInfo processBlock(StructureTemplate.StructureBlockInfo info);
}
