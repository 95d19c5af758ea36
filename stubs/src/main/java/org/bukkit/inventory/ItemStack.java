// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // Returns meta even for AIR, where Bukkit gives null.
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.displayName = meta.getDisplayName();
    }

    /**
     * Flat type, amount and name keys; Bukkit nests the name in a meta entry.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("type", type.name());
        values.put("amount", amount);
        if (displayName != null) {
            values.put("name", displayName);
        }
        return values;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")), (Integer) args.getOrDefault("amount", 1));
        item.displayName = (String) args.get("name");
        return item;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (displayName != null ? " \"" + displayName + "\"" : "");
    }
}
