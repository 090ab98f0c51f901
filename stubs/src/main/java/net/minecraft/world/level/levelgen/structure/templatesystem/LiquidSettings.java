// Stand-in for Minecraft's LiquidSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings {
    IGNORE_WATERLOGGING
}
