// Stand-in for Minecraft's SoundType.
package net.minecraft.world.level.block;

/**
 * Holds only a name here; Minecraft's SoundType also carries volume, pitch and sounds.
 */
public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType CALCITE = new SoundType("calcite");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType TUFF = new SoundType("tuff");
}
