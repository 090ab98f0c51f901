// Stand-in for Minecraft's ModelLayerLocation.
package net.minecraft.client.model.geom;

import net.minecraft.resources.*;

public record ModelLayerLocation(ResourceLocation getModel, String getLayer) {
    @Override public String toString() { return getModel + "#" + getLayer; }
}
