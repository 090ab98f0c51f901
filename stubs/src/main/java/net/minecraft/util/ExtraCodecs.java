// Stand-in for Minecraft's ExtraCodecs.
package net.minecraft.util;

import com.mojang.serialization.*;

public final class ExtraCodecs {
    /**
     * The accepted range matches Minecraft's, but failures carry Codec.intRange's generic text
     * instead of Minecraft's own non-negative message.
     */
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);

    private ExtraCodecs() {}
}
