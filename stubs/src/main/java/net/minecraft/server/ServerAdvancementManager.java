// Stand-in for Minecraft's ServerAdvancementManager.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.*;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<AdvancementHolder>> loaded = new HashMap<>();

    public AdvancementHolder get(ResourceLocation id) {
        // Loads each id lazily from the classpath and caches misses too; Minecraft loads all
        // advancements on data-pack reload.
        return loaded.computeIfAbsent(id, ServerAdvancementManager::read).orElse(null);
    }

    private static Optional<AdvancementHolder> read(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("criteria") || json.getAsJsonObject("criteria").isEmpty()) return Optional.empty();
            return Optional.of(new AdvancementHolder(id, json.getAsJsonObject("criteria").keySet()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
