// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private InventoryView openInventory;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /** The same at every join, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public boolean hasPermission(String permission) {
        // Only added permissions count; Bukkit also applies defaults, giving operators undeclared
        // ones.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        out.println("[" + name + " title] " + title + " | " + subtitle);
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public InventoryView openInventory(Inventory inventory) {
        // No open or close events fire here, unlike Bukkit; a view already open is simply
        // replaced.
        openInventory = new InventoryView(inventory);
        StringBuilder line = new StringBuilder("[" + name + " opens " + openInventory.getTitle() + "]");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                line.append(' ').append(slot).append(':').append(inventory.getItem(slot));
            }
        }
        out.println(line);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory != null ? openInventory : new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"));
    }

    public void closeInventory() {
        // Fires no InventoryCloseEvent, unlike Bukkit.
        openInventory = null;
    }
}
