/*
 * Sets up the plugin's SQLite file: connect creates the data folder, opens enderchests.db and
 * creates the enderchests table, with one row per player UUID and slot and the item stored as a
 * blob. connect also stores the JDBC URL that getConnection uses to open a fresh connection on
 * each call, so connect must run first. disconnect closes only the connection that connect opened.
 */
package ecp.npuclear.managers;

import ecp.npuclear.EnderChestPlus;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The SQLite database enderchests.db in the plugin's data folder.
 */
public class DatabaseManager {
    private final EnderChestPlus plugin;
    private String url;
    /**
     * Used here only to create the table, then closed by disconnect.
     */
    private Connection connection;

    public DatabaseManager(EnderChestPlus plugin) {
        this.plugin = plugin;
    }

    public boolean connect() {
        plugin.getDataFolder().mkdirs();
        url = "jdbc:sqlite:" + new File(plugin.getDataFolder(), "enderchests.db").getPath();
        try {
            connection = DriverManager.getConnection(url);
            try (Statement stmt = connection.createStatement()) {
                stmt.executeUpdate("CREATE TABLE IF NOT EXISTS enderchests (uuid VARCHAR(36) NOT NULL, slot INTEGER NOT NULL, item BLOB NOT NULL, PRIMARY KEY (uuid, slot));");
            }
            return true;
        } catch (SQLException e) {
            plugin.getLogger().severe(e.getMessage());
            return false;
        }
    }

    // Each caller closes the connection it gets
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url);
    }

    public boolean disconnect() {
        try {
            if (connection != null) {
                connection.close();
            }
            return true;
        } catch (SQLException e) {
            plugin.getLogger().severe(e.getMessage());
            return false;
        }
    }
}
