// Stand-in for Minecraft's Bootstrap.
package net.minecraft.server;

import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class Bootstrap {
    public static void bootStrap() {
        // Only makes these two classes load.
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultInstance();
    }

    private Bootstrap() {}
}
