/*
 * Loads the mod for the client and checks what it added: the mod object is among the loaded mods,
 * each built-in registry gains a fixed number of "rbs" entries, and every "rbs" entity type has
 * default attributes. It also checks that a client-bound "rbs:journal" payload is registered, that
 * five model layers exist in a set order, and that renderers exist for exactly the "rbs" entity
 * types.
 */
package com.calrara.rbs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class StartTest {
    @Test
    void theClientLoadsTheMod() {
        ModLoader.load(Dist.CLIENT);
        assertTrue(ModLoader.mods().stream().anyMatch(Rbs.class::isInstance));
        // Every registry gets a key, even with a count of zero, so the equality below holds only
        // if the registry list has exactly these eight registries; key order does not matter for
        // map equality.
        Map<String, Long> added = new LinkedHashMap<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
            added.put(registry.key().location().getPath(), registry.entries().keySet().stream().filter(id -> id.getNamespace().equals("rbs")).count());
        assertEquals(Map.of("block", 14L, "item", 19L, "entity_type", 5L, "block_entity_type", 1L, "creative_mode_tab", 1L,
                "worldgen/structure_type", 1L, "worldgen/structure_piece", 1L, "worldgen/structure_placement", 1L), added);
        // Entity types are picked by their string form, so only ids starting with "rbs:" count;
        // the same set serves the attribute check and the renderer check.
        Set<EntityType<?>> types = Set.copyOf(BuiltInRegistries.ENTITY_TYPE.stream().filter(type -> type.toString().startsWith("rbs:")).toList());
        assertTrue(DefaultAttributes.SUPPLIERS.keySet().containsAll(types));
        assertTrue(PayloadRegistrar.TO_CLIENT.keySet().stream().anyMatch(type -> type.id().toString().equals("rbs:journal")));
        // This is a list comparison, so the layers must come back in this order, each written as
        // "namespace:path#layer".
        assertEquals(List.of("rbs:lantern_moth#main", "rbs:lantern_sentinel#main", "rbs:rootbound_keeper#main", "rbs:cinderbound#main",
                "rbs:castellan#main"), LayerDefinitions.createRoots().keySet().stream().map(String::valueOf).toList());
        // The renderer map's keys must equal the set exactly, so no other entity type may have a
        // renderer here.
        assertEquals(types, EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(LayerDefinitions.createRoots())).keySet());
    }
}
