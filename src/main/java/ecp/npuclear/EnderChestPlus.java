/*
 * Bukkit plugin entry point that wires the ender chest features together. On enable it saves the
 * default config and builds the database manager, the storage on top of it, and the ender chest
 * manager, then connects. A failed connection disables the plugin and returns before any listener
 * or command is registered. After a successful connection it registers the chest listener and the
 * /ecp and /ec executors. On disable it disconnects from the database and logs the outcome.
 */
package ecp.npuclear;

import ecp.npuclear.commands.EnderChestCommand;
import ecp.npuclear.commands.MainCommand;
import ecp.npuclear.dataload.EnderChestStorage;
import ecp.npuclear.listeners.EnderChestListener;
import ecp.npuclear.managers.DatabaseManager;
import ecp.npuclear.managers.EnderChestManager;

import org.bukkit.plugin.java.JavaPlugin;

public class EnderChestPlus extends JavaPlugin {

    private EnderChestManager enderChestManager;
    private DatabaseManager databaseManager;
    private EnderChestStorage enderChestStorage;

    @Override
    public void onEnable() {
        // Save config and initialize plugin managers
        saveDefaultConfig();
        this.databaseManager = new DatabaseManager(this);
        this.enderChestStorage = new EnderChestStorage(databaseManager);
        this.enderChestManager = new EnderChestManager(this, enderChestStorage);


        // Establish the database connection
        if (!databaseManager.connect()) {
            getLogger().severe("ERROR CONNECTING DATABASE DISABLING PLUGIN");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Initialize EnderChestManager with database integration
        enderChestManager = new EnderChestManager(this, getStorage());

        // Register event listeners
        getServer().getPluginManager().registerEvents(new EnderChestListener(enderChestManager), this);

        // Register commands if defined in plugin.yml
        if (getCommand("ecp") != null) {
            getCommand("ecp").setExecutor(new MainCommand(this, enderChestManager.getStorage()));
        }
        if (getCommand("ec") != null) {
            getCommand("ec").setExecutor(new EnderChestCommand(this));
        }

        getLogger().info("EnderChestPlus has been successfully enabled!");
    }

    @Override
    public void onDisable() {
        // Disconnect from the database on plugin disable
        if (databaseManager != null && !databaseManager.disconnect()) {
            getLogger().severe("Failed to properly disconnect from the database.");
        }
        getLogger().info("EnderChestPlus has been disabled.");
    }

    /**
     * Returns the DatabaseManager instance.
     *
     * @return DatabaseManager
     */
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Returns the EnderChestStorage instance.
     *
     * @return EnderChestStorage
     */
    public EnderChestStorage getStorage() {
        return enderChestStorage;
    }
}
