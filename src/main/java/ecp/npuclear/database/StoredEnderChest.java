/*
 * Pairs one ender chest snapshot's items with its timestamp; the list is kept and returned as the
 * same reference, so changing it changes the snapshot.
 */
package ecp.npuclear.database;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Класс, представляющий сохранённый инвентарь эндерсундука.
 */
public class StoredEnderChest {
    private final List<ItemStack> items;
    private final long timestamp;

    public StoredEnderChest(List<ItemStack> items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
