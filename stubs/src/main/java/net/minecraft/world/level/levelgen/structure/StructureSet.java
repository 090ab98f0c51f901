// Stand-in for Minecraft's StructureSet.
package net.minecraft.world.level.levelgen.structure;

public record StructureSet(String name) {
}
