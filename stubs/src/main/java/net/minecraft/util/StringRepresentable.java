// Stand-in for Minecraft's StringRepresentable.
package net.minecraft.util;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;

public interface StringRepresentable {
    String getSerializedName();

    /**
     * Decodes names only; Minecraft's enum codec also accepts ordinals under compressed ops.
     */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.comapFlatMap(name -> Arrays.stream(all).filter(e -> e.getSerializedName().equals(name)).findFirst()
            .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + name)), StringRepresentable::getSerializedName);
    }
}
