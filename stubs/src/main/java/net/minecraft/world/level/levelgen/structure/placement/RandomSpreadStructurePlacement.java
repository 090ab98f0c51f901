// Stand-in for Minecraft's RandomSpreadStructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.*;
import net.minecraft.core.*;

/**
 * Abstract with no chunk picking, unlike Minecraft, whose concrete class derives candidate chunks
 * from spacing, separation and spread type.
 */
public abstract class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency,
                                          int salt, Optional<ExclusionZone> exclusionZone, int spacing, int separation,
                                          RandomSpreadType spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }
    public RandomSpreadType spreadType() { return spreadType; }
}
