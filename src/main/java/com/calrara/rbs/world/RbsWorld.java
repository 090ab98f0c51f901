/*
 * Holds the mod's structure type, piece type and placement type registrations under the "rbs"
 * namespace and attaches them to an event bus.
 */
package com.calrara.rbs.world;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RbsWorld {
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(
            Registries.STRUCTURE_TYPE, "rbs");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(
            Registries.STRUCTURE_PIECE, "rbs");
    private static final DeferredRegister<StructurePlacementType<?>> PLACEMENTS = DeferredRegister.create(
            Registries.STRUCTURE_PLACEMENT, "rbs");

    /**
     * The outer lambda is the deferred factory; the inner one is the StructureType itself, whose
     * codec is AuthoredStructure.CODEC.
     */
    public static final Supplier<StructureType<AuthoredStructure>> AUTHORED =
            TYPES.register("authored", () -> () -> AuthoredStructure.CODEC);
    /**
     * Rebuilds a saved AuthoredPiece from its tag, using the template manager supplied by the load
     * context.
     */
    public static final Supplier<StructurePieceType> TILE = PIECES.register("tile",
            () -> (context, tag) -> new AuthoredPiece(context.structureTemplateManager(), tag));
    public static final Supplier<StructurePlacementType<SeparatedSpreadPlacement>> SEPARATED_SPREAD =
            PLACEMENTS.register("separated_spread", () -> () -> SeparatedSpreadPlacement.CODEC);

    /**
     * The suppliers above resolve only once these registers have been attached to the bus and
     * their registries have fired.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
        PLACEMENTS.register(bus);
    }
}
