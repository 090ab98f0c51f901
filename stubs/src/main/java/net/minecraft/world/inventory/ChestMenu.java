// Stand-in for Minecraft's ChestMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    /**
     * Adds no slots, unlike Minecraft, which lays out the container rows and the player's
     * inventory.
     */
    private ChestMenu(int id, Inventory inventory, Container container, int rows) {
        this.container = container;
        this.containerRows = rows;
        container.startOpen(inventory.player);
    }

    public static ChestMenu threeRows(int id, Inventory inventory, Container container) { return new ChestMenu(id, inventory, container, 3); }
    public Container getContainer() { return container; }
    public int getRowCount() { return containerRows; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
