// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    final InventoryType type;
    final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, contents, 0, items.length);
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    /** Puts the item into the first empty slot; a full inventory keeps nothing. */
    public void addItem(ItemStack item) {
        // No stacking onto matching items and no leftover map, unlike Bukkit's addItem.
        int empty = Arrays.asList(contents).indexOf(null);
        if (empty >= 0) {
            contents[empty] = item;
        }
    }
}
