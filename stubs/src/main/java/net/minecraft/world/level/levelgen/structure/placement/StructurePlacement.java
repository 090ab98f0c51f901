// Stand-in for Minecraft's StructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.util.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.*;

/**
 * Has no isStructureChunk, unlike Minecraft, which tests frequency by reduction method, salt and
 * seed before the placement test.
 */
public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC = BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec()
        .<StructurePlacement>dispatch("type", StructurePlacement::type, StructurePlacementType::codec);
    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
                                 Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    protected Vec3i locateOffset() { return locateOffset; }
    protected FrequencyReductionMethod frequencyReductionMethod() { return frequencyReductionMethod; }
    protected float frequency() { return frequency; }
    protected int salt() { return salt; }
    protected Optional<ExclusionZone> exclusionZone() { return exclusionZone; }

    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return exclusionZone.map(zone -> !state.hasStructureChunkInRange(zone.otherSet(), chunkX, chunkZ, zone.chunkCount())).orElse(true);
    }

    public abstract StructurePlacementType<?> type();

    /**
     * Entries carry no chance function, unlike Minecraft, where each one decides by its own
     * formula whether a chunk passes frequency.
     */
    public enum FrequencyReductionMethod implements StringRepresentable {
        DEFAULT, LEGACY_TYPE_1, LEGACY_TYPE_2, LEGACY_TYPE_3;

        public static final Codec<FrequencyReductionMethod> CODEC = StringRepresentable.fromEnum(FrequencyReductionMethod::values);

        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
        public static final Codec<ExclusionZone> CODEC = RecordCodecBuilder.create(in -> in.group(
            Holder.referenceCodec(Registries.STRUCTURE_SET).fieldOf("other_set").forGetter(ExclusionZone::otherSet),
            Codec.intRange(1, 16).fieldOf("chunk_count").forGetter(ExclusionZone::chunkCount)).apply(in, ExclusionZone::new));
    }
}
