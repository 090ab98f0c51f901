// Stand-in for Minecraft's HolderSet.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.function.*;

public record HolderSet<T>(String id, Predicate<Holder<T>> test) {
    public static <T> Codec<HolderSet<T>> codec() {
        // Decoded sets match every holder, unlike Minecraft tags.
        return Codec.STRING.xmap(id -> new HolderSet<>(id, holder -> true), HolderSet::id);
    }

    public boolean contains(Holder<T> holder) { return test.test(holder); }
}
