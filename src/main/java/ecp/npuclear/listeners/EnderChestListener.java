/*
 * Connects player sessions to ender chest storage: each join passes the player to
 * EnderChestManager.loadEnderChest and each quit passes it to saveEnderChest, through the one
 * manager given at construction, which both handlers share.
 */
package ecp.npuclear.listeners;

import ecp.npuclear.managers.EnderChestManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EnderChestListener implements Listener {
    private final EnderChestManager enderChestManager;

    public EnderChestListener(EnderChestManager enderChestManager) {
        this.enderChestManager = enderChestManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        enderChestManager.loadEnderChest(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        enderChestManager.saveEnderChest(event.getPlayer());
    }
}
