/*
 * Handles /ec by rejecting non-player senders and reading the prefix and the open and close
 * messages from the config, with built-in defaults and '&' colour codes translated. It then checks
 * the enderchestplus.use permission and opens the player's own ender chest. One second later it
 * checks once whether the player's open view is still an ender chest, and sends the close message
 * if it is not.
 */
package ecp.npuclear.commands;

import ecp.npuclear.EnderChestPlus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EnderChestCommand implements CommandExecutor {

    private final EnderChestPlus plugin;

    public EnderChestCommand(EnderChestPlus plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        FileConfiguration config = plugin.getConfig();
        // The config is read on every call, so values changed by /ecp reload take effect on the
        // next use.
        String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("prefix", "&7[&5&lENDERCHEST&d&l+&7]"));
        String openMessage = ChatColor.translateAlternateColorCodes('&', config.getString("open-message", "&aYou have opened your Ender Chest!"));
        String closeMessage = ChatColor.translateAlternateColorCodes('&', config.getString("close-message", "&cYou have closed your Ender Chest!"));

        if (!player.hasPermission("enderchestplus.use")) {
            player.sendMessage(prefix + ChatColor.RED + " You don't have permission!");
            return true;
        }

        // Open the Ender Chest
        player.sendMessage(prefix + " " + openMessage);
        player.openInventory(player.getEnderChest());

        // Send the close message if the Ender Chest is no longer open shortly after
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Compares the open view's inventory type by name. If the chest is still open at this
            // single check, no close message is sent, because nothing checks again.
            if (!player.getOpenInventory().getType().toString().equalsIgnoreCase("ENDER_CHEST")) {
                player.sendMessage(prefix + " " + closeMessage);
            }
        }, 20L); // Runs 1 second later

        return true;
    }
}
