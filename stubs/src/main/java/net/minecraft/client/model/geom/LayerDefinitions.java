// Stand-in for Minecraft's LayerDefinitions.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.model.geom.builders.*;

public class LayerDefinitions {
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> MODDED = new LinkedHashMap<>();

    /**
     * Returns only layers registered in MODDED, no vanilla ones.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        MODDED.forEach((location, layer) -> roots.put(location, layer.get()));
        return roots;
    }
}
