// Stand-in for Minecraft's client Main.
package net.minecraft.client.main;

import java.util.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.fml.*;

public class Main {
    /**
     * Prints modded registry entries, model layers and renderers instead of starting the game.
     */
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
            System.out.println(registry.key().location().getPath() + ": "
                    + registry.entries().keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).toList());
        Map<ModelLayerLocation, LayerDefinition> layers = LayerDefinitions.createRoots();
        System.out.println("model layers: " + layers.keySet());
        EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(layers)).forEach((type, renderer) ->
                System.out.println("entity renderer: " + type + " -> " + renderer.getClass().getSimpleName()));
    }
}
