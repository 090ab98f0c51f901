// Stand-in for Minecraft's RandomSpreadType.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.util.*;

/**
 * Has no evaluate method, unlike Minecraft's.
 */
public enum RandomSpreadType implements StringRepresentable {
    LINEAR, TRIANGULAR;

    public static final Codec<RandomSpreadType> CODEC = StringRepresentable.fromEnum(RandomSpreadType::values);

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
