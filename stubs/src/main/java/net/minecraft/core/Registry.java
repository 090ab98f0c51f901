// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        // Never frozen here; Minecraft rejects registration once frozen.
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Unknown ids give null; Minecraft's item and block registries return air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Map<ResourceLocation, T> entries() { return byId; }
    public Stream<T> stream() { return byId.values().stream(); }

    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success(byId.get(id))
            : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id), this::getKey);
    }
}
