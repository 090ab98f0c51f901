// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;

public abstract class AbstractContainerMenu {
    /**
     * Empty, so no slot changes are sent to clients.
     */
    public void broadcastChanges() {}
    public void removed(Player player) {}
}
