// Stand-in for Minecraft's Stats.
package net.minecraft.stats;

import net.minecraft.resources.*;

public final class Stats {
    /**
     * Only a location here; Minecraft registers it as a custom stat.
     */
    public static final ResourceLocation OPEN_BARREL = ResourceLocation.withDefaultNamespace("open_barrel");

    private Stats() {}
}
