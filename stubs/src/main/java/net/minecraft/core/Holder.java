// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import com.mojang.serialization.*;
import net.minecraft.resources.*;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    static <T> Codec<Holder<T>> referenceCodec(ResourceKey<? extends Registry<T>> registry) {
        return ResourceLocation.CODEC.xmap(id -> new Reference<>(ResourceKey.create(registry, id)), holder -> ((Reference<T>) holder).key().location());
    }

    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
        /**
         * Never bound in this stub, so this always throws; Minecraft registries bind references.
         */
        @Override public T value() { throw new IllegalStateException("Unbound reference " + key.location()); }
    }
}
