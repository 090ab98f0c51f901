/*
 * Adds a structure placement type that spreads like vanilla random spread but also rejects a chunk
 * when structures from up to four further sets lie nearby. The codec reads the usual random-spread
 * fields plus "additional_exclusions", and both the codec and the constructor reject spacing not
 * above separation or more than four extra zones. At generation time the base checks run first,
 * then each extra zone. type() points back to the placement type registered in RbsWorld, which
 * ties saved data to this codec.
 */
package com.calrara.rbs.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/** Random-spread placement that also honours up to four additional exclusion zones. */
public final class SeparatedSpreadPlacement extends RandomSpreadStructurePlacement {
    /**
     * Fails decoding when more than four zones are listed, so a bad datapack entry is reported
     * rather than built.
     */
    private static final Codec<List<ExclusionZone>> EXCLUSIONS = ExclusionZone.CODEC.listOf()
            .validate(zones -> zones.size() <= 4 ? DataResult.success(zones)
                    : DataResult.error(() -> "At most four additional exclusions are supported"));
    /**
     * Fields not marked optional ("salt", "spacing", "separation") must be present;
     * "additional_exclusions" defaults to an empty list.
     */
    public static final MapCodec<SeparatedSpreadPlacement> CODEC = RecordCodecBuilder.<SeparatedSpreadPlacement>mapCodec(instance ->
            instance.group(
                    Vec3i.offsetCodec(16).optionalFieldOf("locate_offset", Vec3i.ZERO)
                            .forGetter(SeparatedSpreadPlacement::locateOffset),
                    StructurePlacement.FrequencyReductionMethod.CODEC
                            .optionalFieldOf("frequency_reduction_method",
                                    StructurePlacement.FrequencyReductionMethod.DEFAULT)
                            .forGetter(SeparatedSpreadPlacement::frequencyReductionMethod),
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("frequency", 1.0F)
                            .forGetter(SeparatedSpreadPlacement::frequency),
                    ExtraCodecs.NON_NEGATIVE_INT.fieldOf("salt")
                            .forGetter(SeparatedSpreadPlacement::salt),
                    ExclusionZone.CODEC.optionalFieldOf("exclusion_zone")
                            .forGetter(SeparatedSpreadPlacement::exclusionZone),
                    Codec.intRange(1, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
                    Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
                    RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR)
                            .forGetter(RandomSpreadStructurePlacement::spreadType),
                    EXCLUSIONS.optionalFieldOf("additional_exclusions", List.of())
                            .forGetter(SeparatedSpreadPlacement::additionalExclusions))
                    .apply(instance, SeparatedSpreadPlacement::new))
            .validate(placement -> placement.spacing() > placement.separation()
                    ? DataResult.success(placement)
                    : DataResult.error(() -> "Spacing must exceed separation"));
    private final List<ExclusionZone> additionalExclusions;

    public SeparatedSpreadPlacement(Vec3i locateOffset,
            StructurePlacement.FrequencyReductionMethod frequencyReductionMethod, float frequency,
            int salt, Optional<ExclusionZone> exclusionZone, int spacing, int separation,
            RandomSpreadType spreadType, List<ExclusionZone> additionalExclusions) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone, spacing,
                separation, spreadType);
        // Repeats the codec's checks so instances built directly in code keep the same rules.
        if (spacing <= separation || additionalExclusions.size() > 4) {
            throw new IllegalArgumentException("Invalid separated spread parameters");
        }
        // Stored as an unmodifiable copy, so later changes to the caller's list have no effect.
        this.additionalExclusions = List.copyOf(additionalExclusions);
    }

    public List<ExclusionZone> additionalExclusions() {
        return additionalExclusions;
    }

    @Override
    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        if (!super.applyInteractionsWithOtherStructures(state, chunkX, chunkZ)) {
            return false;
        }
        // Zones are tried in list order and the first hit stops the search.
        for (ExclusionZone zone : additionalExclusions) {
            if (state.hasStructureChunkInRange(zone.otherSet(), chunkX, chunkZ, zone.chunkCount())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public StructurePlacementType<?> type() {
        return RbsWorld.SEPARATED_SPREAD.get();
    }
}
