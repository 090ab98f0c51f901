// Stand-in for Minecraft's Vec3i.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Codec<Vec3i> offsetCodec(int max) {
        return Codec.INT.listOf().comapFlatMap(list -> list.size() != 3 ? DataResult.error(() -> "Expected 3 coordinates")
            : list.stream().anyMatch(v -> Math.abs(v) > max) ? DataResult.error(() -> "Offset out of range: " + list)
            : DataResult.success(new Vec3i(list.get(0), list.get(1), list.get(2))), v -> List.of(v.x, v.y, v.z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public double distSqr(Vec3i other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    /**
     * Prints [x, y, z]; Minecraft prints the class name with x=, y=, z= fields.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
