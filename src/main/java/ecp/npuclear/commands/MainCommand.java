/*
 * Handles /ecp and its subcommands, a chest-style menu listing online players, a chat-based player
 * search, and first-argument tab completion. Each constructor registers the instance as an event
 * listener, so menu clicks and chat messages reach its handlers. Clicking a chest item in the menu
 * leads to viewEnderChest. Clicking the sign puts the player in searchingPlayers, and their next
 * chat message is passed as a player name to viewEnderChest on the main thread. Subcommands act
 * only on online players' vanilla ender chest inventories.
 */
package ecp.npuclear.commands;

import ecp.npuclear.EnderChestPlus;
import ecp.npuclear.database.EnderChestStorageDownload;
import ecp.npuclear.dataload.EnderChestStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainCommand implements CommandExecutor, TabCompleter, Listener {

    private EnderChestPlus plugin;
    /**
     * A key here means that player's next chat message is read as a search name, and the value is
     * only ever the empty string. A sign click in the menu adds the entry, and the first chat
     * message removes it.
     */
    private final Map<UUID, String> searchingPlayers = new HashMap<>();

    public MainCommand(EnderChestPlus plugin, EnderChestStorageDownload extractStorage, EnderChestStorageDownload enderChestStorageDownload) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public MainCommand(EnderChestPlus plugin, EnderChestStorage storage) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &cOnly players can execute this command."));
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &dYou are running &5EnderChestPlus &din version &cv&e1.1"));
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so /ecp VIEW behaves like /ecp view.
        switch (args[0].toLowerCase()) {
            case "view":
                // One argument opens the sender's own chest and two open the named player's chest.
                // Three or more do nothing and send no message.
                if (args.length == 1) {
                    player.openInventory(player.getEnderChest());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "[&5&lENDERCHEST&d&l+&7] &dOpening your &5EnderChest"));
                } else if (args.length == 2) {
                    viewEnderChest(player, args[1]);
                }
                break;

            case "menu":
                openMainMenu(player, 1);
                break;

            case "deletechest":
                if (args.length < 2) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &5Usage &d/ecp &fdeletechest &7<player>"));
                    return true;
                }
                // Only online players resolve here, so an offline name falls to the not-online
                // branch.
                Player targetDelete = Bukkit.getPlayer(args[1]);
                if (targetDelete != null && targetDelete.isOnline()) {
                    targetDelete.getEnderChest().clear();
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &dDeleted &5" + targetDelete.getName() + "'s &dEnder Chest."));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &cThat player is not online."));
                    return true;
                }
                break;

            case "help":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7----------&5&lENDERCHEST&d&LPLUS &5&lCOMMANDS&7----------"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &fview &7<Player> &8View your or other player's enderchest."));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &fadditem &7<material> <player> &8Adds an item to an enderchest of a player."));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &fhelp &8Shows the help message of the plugin"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &fdeletechest &7<player> &8deletes the enderchest of a player"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &freload &8Reloads the plugin configuration."));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/ecp &fmenu &8Opens the all conected enderchests menu."));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7--------------------"));
                break;

            case "additem":
                if (args.length < 3) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &5Usage &d/ecp &fadditem &7<material> <player>"));
                    return true;
                }
                // The name is matched against the enum constant after upper-casing, so
                // diamond_sword becomes DIAMOND_SWORD. An unknown name gives null, and the usage
                // line then shows the material in red.
                Material material = Material.getMaterial(args[1].toUpperCase());
                if (material == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &5Usage &d/ecp &fadditem &c<material> &7<player>"));
                    return true;
                }
                Player targetAdd = Bukkit.getPlayer(args[2]);
                if (targetAdd != null && targetAdd.isOnline()) {
                    Inventory enderChest = targetAdd.getEnderChest();
                    // Exactly one item is added; addItem merges it into a matching stack or places
                    // it in a free slot.
                    ItemStack item = new ItemStack(material, 1);
                    enderChest.addItem(item);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &dAdded &e&l" + material.name() + " &dto &e" + targetAdd.getName() + " &5EnderChest&d."));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &5That player is not online."));
                    return true;
                }
                break;
            case "reload":
                // Rereads config.yml. EnderChestCommand reads the config on each call, so its new
                // prefix and messages apply to the next /ec.
                plugin.reloadConfig();
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &aConfig successfully reloaded"));
                break;
            default:
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&5&lENDERCHEST&d&l+&7] &dUnknown Subcommand please use &5/ecp help &dto see all the commands."));
                break;
        }

        return true;
    }

    /**
     * Opens the target's live ender chest inventory, so anything the viewer moves changes the
     * target's chest directly. It is shared by /ecp view <player>, menu clicks and chat search. A
     * name that does not resolve to an online player gets the not-connected message.
     */
    private void viewEnderChest(Player player, String name) {
        Player target = Bukkit.getPlayer(name);
        if (target != null && target.isOnline()) {
            player.openInventory(target.getEnderChest());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "[&5&lENDERCHEST&d&l+&7] &dOpening &5" + target.getName() + "&5's &dEnderChest"));
        } else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "[&5&lENDERCHEST&d&l+&7] &dThat player is not connected."));
        }
    }

    private void openMainMenu(Player player, int page) {
        // The menu has six rows of nine slots. This title must stay identical to the one checked
        // in onInventoryClick, or clicks in the menu are no longer handled.
        Inventory menu = Bukkit.createInventory(player, 54, ChatColor.translateAlternateColorCodes('&', "&5&lENDERCHESTS"));

        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        int maxPerPage = 45;
        // The top five rows (45 slots) hold players, with page 1 starting at index 0 and page 2 at
        // 45. With 50 players online, page 1 fills slots 0 to 44, and the remaining five do not
        // appear on it.
        int startIndex = (page - 1) * maxPerPage;

        // Display player enderchests
        for (int i = 0; i < maxPerPage; i++) {
            // The loop stops early when fewer players remain than slots, leaving the rest of the
            // top rows empty.
            if (startIndex + i >= players.size()) break;

            Player target = players.get(startIndex + i);
            ItemStack enderChest = new ItemStack(Material.ENDER_CHEST);
            ItemMeta meta = enderChest.getItemMeta();
            // The aqua colour is stripped again on click to recover the plain name passed to
            // viewEnderChest.
            meta.setDisplayName(ChatColor.AQUA + target.getName());
            enderChest.setItemMeta(meta);
            menu.setItem(i, enderChest);
        }

        // Add a "Search" button at the bottom-left
        ItemStack searchItem = new ItemStack(Material.OAK_SIGN);
        ItemMeta searchMeta = searchItem.getItemMeta();
        searchMeta.setDisplayName(ChatColor.YELLOW + "Search");
        searchItem.setItemMeta(searchMeta);
        // Slot 45 is the first slot of the bottom row, just below the player entries.
        menu.setItem(45, searchItem);

        player.openInventory(menu);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();

        if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&5&lENDERCHESTS"))) {
            // Cancelling every click in this view keeps items from being taken out of or placed
            // into the menu.
            event.setCancelled(true);

            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

            if (clickedItem.getType() == Material.OAK_SIGN) {
                player.closeInventory();
                // The menu is closed so the player can type, and the map entry marks the next chat
                // message as the search.
                searchingPlayers.put(player.getUniqueId(), "");  // Start searching

                // Timings are in ticks: 10 to fade in, 60 to stay and 10 to fade out, which is
                // half a second, three seconds and half a second at 20 ticks per second.
                player.sendTitle(ChatColor.YELLOW + "Search", ChatColor.GRAY + "an enderchest", 10, 60, 10);
            } else if (clickedItem.getType() == Material.ENDER_CHEST) {
                viewEnderChest(player, ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName()));
            }
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // remove both tests and clears the search flag, so only the first message after the sign
        // click is treated as a name. Other chat passes through untouched.
        if (searchingPlayers.remove(event.getPlayer().getUniqueId()) == null) return;

        // The searched name; chat arrives off the main thread
        event.setCancelled(true);
        // Opening an inventory belongs on the server thread, so viewEnderChest is scheduled there
        // with the raw message as the name.
        Bukkit.getScheduler().runTask(plugin, () -> viewEnderChest(event.getPlayer(), event.getMessage()));
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // Only the first argument is completed, by prefix against the lower-cased input. For
        // example, "d" gives deletechest, and an empty argument gives all six subcommands.
        if (args.length == 1) {
            // Suggest subcommands
            List<String> subcommands = List.of("view", "help", "reload", "additem", "deletechest", "menu");
            for (String sub : subcommands) {
                if (sub.startsWith(args[0].toLowerCase())) {
                    completions.add(sub);
                }
            }
        }
        return completions;
    }
}
