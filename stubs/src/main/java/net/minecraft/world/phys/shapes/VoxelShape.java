// Stand-in for Minecraft's VoxelShape.
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.world.phys.*;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }
    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * An empty shape gives 0 here, unlike Minecraft, which gives negative infinity.
     */
    public double max(char axis) {
        return boxes.stream().mapToDouble(b -> axis == 'x' ? b.maxX : axis == 'y' ? b.maxY : b.maxZ).max().orElse(0);
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer consumer) {
        boxes.forEach(b -> consumer.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
    }
}
