// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, ENDER_CHEST, CRAFTING
}
