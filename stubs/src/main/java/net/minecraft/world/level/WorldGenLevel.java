// Stand-in for Minecraft's WorldGenLevel.
package net.minecraft.world.level;

import net.minecraft.core.*;

public interface WorldGenLevel extends ServerLevelAccessor {
    default boolean ensureCanWrite(BlockPos pos) { return true; }
}
