// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.inventory.meta;

/**
 * Holds the display name only.
 */
public class ItemMeta {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }
}
