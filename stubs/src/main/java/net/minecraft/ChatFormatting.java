// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, GOLD, RED, GREEN, YELLOW, WHITE, ITALIC
}
