/*
 * Passes ender chest saves and loads through to EnderChestStorage, writing loaded items back into
 * the player's live ender chest.
 */
package ecp.npuclear.managers;

import ecp.npuclear.dataload.EnderChestStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EnderChestManager {
    private final JavaPlugin plugin;
    private final EnderChestStorage storage;
    private final Map<UUID, List<ItemStack>> enderChestCache = new HashMap<>();
    public EnderChestManager(JavaPlugin plugin, EnderChestStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    public void saveEnderChest(Player player) {
        storage.saveEnderChest(player);
    }

    public void loadEnderChest(Player player) {
        List<ItemStack> items = storage.loadEnderChest(player);
        // On a failed load the chest stays as it was; a successful load with no rows clears every
        // slot, since the array is all null.
        if (items != null) {
            // The list length equals the chest size, so setContents covers every slot.
            player.getEnderChest().setContents(items.toArray(new ItemStack[0]));
        }
    }

    // Геттер для storage
    public EnderChestStorage getStorage() {
        return storage;
    }
}
