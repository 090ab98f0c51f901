// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.*;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BoundingBox boundingBox;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    /**
     * These four setters ignore their argument, unlike Minecraft, which stores each one and uses
     * it when placing.
     */
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { return this; }
    public StructurePlaceSettings setFinalizeEntities(boolean finalize) { return this; }
    public StructurePlaceSettings setKnownShape(boolean known) { return this; }
    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquids) { return this; }
    public Rotation getRotation() { return rotation; }
    public BoundingBox getBoundingBox() { return boundingBox; }
    public List<StructureProcessor> getProcessors() { return processors; }

    public StructurePlaceSettings copy() {
        StructurePlaceSettings copy = new StructurePlaceSettings().setRotation(rotation).setBoundingBox(boundingBox);
        copy.processors.addAll(processors);
        return copy;
    }
}
