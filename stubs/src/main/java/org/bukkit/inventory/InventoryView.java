// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public String getTitle() {
        return top.title;
    }

    public InventoryType getType() {
        return top.type;
    }

    public ItemStack getItem(int slot) {
        // Bukkit reads higher slots from the bottom inventory.
        return slot < top.getSize() ? top.getItem(slot) : null;
    }
}
