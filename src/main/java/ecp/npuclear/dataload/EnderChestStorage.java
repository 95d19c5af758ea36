/*
 * Stores ender chest contents in the enderchests SQL table, one row per occupied slot, with each
 * item written as bytes through Bukkit's object streams. saveEnderChest replaces all of a player's
 * rows in one transaction. loadEnderChest reads them back into an array sized to the player's
 * current chest and indexed by the stored slot. Each call takes its own connection from
 * DatabaseManager and closes it.
 */
package ecp.npuclear.dataload;

import ecp.npuclear.managers.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class EnderChestStorage {
    private final DatabaseManager db;

    public EnderChestStorage(DatabaseManager db) {
        this.db = db;
    }

    public void saveEnderChest(Player player) {
        try (Connection conn = db.getConnection()) {
            // One transaction: on a failure, closing the connection rolls the delete back
            conn.setAutoCommit(false);
            // Rows of slots emptied since the last save go first
            PreparedStatement delete = conn.prepareStatement("DELETE FROM enderchests WHERE uuid = ?;");
            // The UUID is stored in string form, and loading matches rows with the same form.
            delete.setString(1, player.getUniqueId().toString());
            delete.executeUpdate();
            // After the delete no rows remain for this player, so each run inserts one row per
            // occupied slot.
            String sql = "REPLACE INTO enderchests (uuid, slot, item) VALUES (?, ?, ?);";
            PreparedStatement stmt = conn.prepareStatement(sql);

            for (int i = 0; i < player.getEnderChest().getSize(); i++) {
                ItemStack item = player.getEnderChest().getItem(i);
                // Empty and AIR slots get no row, so their indexes stay null on load.
                if (item != null && item.getType() != Material.AIR) {
                    stmt.setString(1, player.getUniqueId().toString());
                    stmt.setInt(2, i);
                    stmt.setBytes(3, serializeItem(item)); // Convert item to byte array
                    stmt.executeUpdate();
                }
            }
            // If serializeItem throws first, commit is skipped, and the delete and inserts never
            // become visible.
            conn.commit();
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] serializeItem(ItemStack item) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // ItemStack не Serializable, поэтому нужен поток Bukkit
        ObjectOutputStream oos = new BukkitObjectOutputStream(baos);
        oos.writeObject(item);
        // Closing flushes the object stream into baos; reading the bytes before this could give
        // incomplete data.
        oos.close();
        return baos.toByteArray();
    }

    // Метод для загрузки сохранённого эндерсундука
    public List<ItemStack> loadEnderChest(Player player) {
        // Загрузка пока не реализована
        ItemStack[] items = new ItemStack[player.getEnderChest().getSize()];
        try (Connection conn = db.getConnection()) {
            PreparedStatement stmt = conn.prepareStatement("SELECT slot, item FROM enderchests WHERE uuid = ?;");
            stmt.setString(1, player.getUniqueId().toString());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // The stored slot indexes straight into the array, so it must be below the chest's
                // current size.
                items[rs.getInt("slot")] = deserializeItem(rs.getBytes("item"));
            }
        } catch (SQLException | IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // Returning null marks a failure, unlike an empty chest, which returns a list of
            // nulls.
            return null; // the chest is left as it was
        }
        // A fixed-size list backed by the array, with null for every slot that had no row.
        return Arrays.asList(items);
    }

    private ItemStack deserializeItem(byte[] data) throws IOException, ClassNotFoundException {
        try (BukkitObjectInputStream ois = new BukkitObjectInputStream(new ByteArrayInputStream(data))) {
            // The cast expects bytes that were written by serializeItem.
            return (ItemStack) ois.readObject();
        }
    }
}
