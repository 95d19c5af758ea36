/*
 * Keeps a per-player history of ender chest snapshots in a YAML file. The constructor makes sure
 * the file and its folder exist, then loads the file once into memory. saveEnderChest appends a
 * snapshot under the player's UUID and rewrites the file, and getEnderChests rebuilds every
 * snapshot as a StoredEnderChest. loadEnderChest returns the items of the newest snapshot.
 */
package ecp.npuclear.database;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnderChestStorageDownload {
    private final File file;
    private FileConfiguration config;

    public EnderChestStorageDownload(String filePath) {
        this.file = new File(filePath);

        // Убедитесь, что файл и папка существуют
        if (!file.getParentFile().exists()) {
            // The parent folder has to exist before createNewFile, which otherwise throws
            // IOException.
            file.getParentFile().mkdirs();
        }

        if (!file.exists()) {
            try {
                // An empty file loads as an empty configuration, so a first run starts with no
                // snapshots.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Loaded only here; all later reads and writes use this in-memory copy.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    @SuppressWarnings("unchecked")
    public void saveEnderChest(UUID playerUUID, List<ItemStack> items, long timestamp) {
        // Snapshots live as a list under a key like enderchests.<uuid>, each entry a map with
        // "items" and "timestamp".
        String path = "enderchests." + playerUUID.toString();

        // Сериализуем предметы
        List<Map<String, Object>> serializedItems = new ArrayList<>();
        for (ItemStack item : items) {
            // Null slots are dropped, so slot positions are not kept: items in slots 0 and 5 are
            // stored as two entries and come back at indexes 0 and 1.
            if (item != null) {
                serializedItems.add(item.serialize());
            }
        }

        // Получаем существующий список инвентарей или создаем пустой
        List<Map<String, Object>> chestList = Optional.ofNullable((List<Map<String, Object>>) config.getList(path)).orElse(new ArrayList<>());

        // Создаем новую запись эндерсундука
        Map<String, Object> chestData = new HashMap<>();
        // getEnderChests reads back these same two keys.
        chestData.put("items", serializedItems);
        chestData.put("timestamp", timestamp);

        // Добавляем новую запись
        chestList.add(chestData);

        // Сохраняем обновлённое значение
        config.set(path, chestList);
        // The whole file is written on every snapshot; a write failure is only printed, and memory
        // still holds the new entry.
        save();
    }

    @SuppressWarnings("unchecked")
    public List<StoredEnderChest> getEnderChests(UUID playerUUID) {
        String path = "enderchests." + playerUUID.toString();

        // A player with no saved path gets an empty list, so the result is empty.
        List<Map<String, Object>> chestList = Optional.ofNullable((List<Map<String, Object>>) config.getList(path)).orElse(new ArrayList<>());

        List<StoredEnderChest> enderChests = new ArrayList<>();

        // Entries come back in insertion order, oldest first.
        for (Map<String, Object> chestData : chestList) {
            List<ItemStack> items = new ArrayList<>();

            Object rawItems = chestData.get("items");

            // Entries whose items are not a list, or whose items are not maps, are skipped.
            if (rawItems instanceof List<?>) {
                for (Object itemData : (List<?>) rawItems) {
                    if (itemData instanceof Map) {
                        try {
                            // An item that fails to deserialize is printed and dropped, so the
                            // snapshot comes back with fewer items.
                            items.add(ItemStack.deserialize((Map<String, Object>) itemData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A snapshot without a timestamp is given the current time.
            long timestamp = (Long) chestData.getOrDefault("timestamp", System.currentTimeMillis());

            enderChests.add(new StoredEnderChest(items, timestamp));
        }

        return enderChests;
    }

    public List<ItemStack> loadEnderChest(Player player) {
        UUID playerUUID = player.getUniqueId();
        List<StoredEnderChest> storedChests = getEnderChests(playerUUID);

        // Если записи есть, возвращаем последний сохранённый инвентарь
        if (!storedChests.isEmpty()) {
            // saveEnderChest always appends, so the last entry is the most recent snapshot.
            return storedChests.get(storedChests.size() - 1).getItems();
        }

        return new ArrayList<>();
    }

    private void save() {
        try {
            // Rewrites the entire file from the in-memory configuration.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
