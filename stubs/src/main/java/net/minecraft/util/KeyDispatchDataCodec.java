// Stand-in for Minecraft's KeyDispatchDataCodec.
package net.minecraft.util;

import com.mojang.serialization.*;

public record KeyDispatchDataCodec<A>(MapCodec<A> codec) {
}
