/*
 * Boots a fresh server on every run call and checks its color-stripped console text for fragments
 * that must appear in order, with anything allowed between them. The temp folder lasts a whole
 * test method, so a later run in the same test restarts the plugin over the same config.yml and
 * enderchests.db. That is how persistence, an edited config and a damaged database row are tested.
 * The last test uses the snapshot store and MessageUtils with no server.
 */
package ecp.npuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecp.npuclear.database.EnderChestStorageDownload;
import ecp.npuclear.utils.MessageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as the stand-in server loads it, one console line at a time. */
class EnderChestPlusTest {
    @TempDir
    File folder;

    /**
     * Each run ends with stop, so the plugin is disabled before the output is read.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StandInServer server = new StandInServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        for (String line : lines) {
            server.run(line);
        }
        server.run("stop");
        return "\n" + ChatColor.stripColor(bytes.toString(StandardCharsets.UTF_8));
    }

    /**
     * Each search starts where the previous part ended, so parts must not overlap: in "ab", the
     * parts "ab" then "b" fail, because "b" is sought from index 2.
     */
    private static void assertInOrder(String output, String... parts) {
        int from = 0;
        for (String part : parts) {
            from = output.indexOf(part, from);
            assertTrue(from >= 0, part + " is missing in order from:" + output);
            from += part.length();
        }
    }

    @Test
    void ecOpensOwnChestAndSaysClosedOnlyAfterClosing() throws Exception {
        // Alex never gets enderchestplus.use and the console is not a player, so their /ec calls
        // are refused.
        String output = run("join Steve", "join Alex", "perm Steve enderchestplus.use", "Steve /ec", "tick 20", "Steve /ecp",
                "Steve /ec", "close Steve", "tick 20", "Alex /ec", "console /ec");
        assertInOrder(output, "[Steve] [ENDERCHEST+] You have opened your Ender Chest!", "[Steve opens Ender Chest]", "version v1.1",
                "opened", "[Steve] [ENDERCHEST+] You have closed", "[Alex] [ENDERCHEST+] You don't have permission!", "[console] Only players");
        // "closed" appearing only once means the first tick 20, while the chest was still open,
        // reported no close.
        assertEquals(output.indexOf("closed"), output.lastIndexOf("closed"));
    }

    @Test
    void ecpViewsOwnOrOnlineChestsAndRefusesConsole() throws Exception {
        assertInOrder(run("join Steve", "join Alex", "Steve /ecp view", "Steve /ecp view Alex", "Steve /ecp view Bob", "console /ecp"),
                "Opening your EnderChest", "Opening Alex's EnderChest", "That player is not connected.", "[console] [ENDERCHEST+] Only players");
    }

    @Test
    void additemAndDeletechestChangeTheTargetsChest() throws Exception {
        // A bad material name and a missing player argument both give the usage line, and the last
        // view must show Alex's chest empty.
        assertInOrder(run("join Steve", "join Alex", "Steve /ecp additem diamond Alex", "Steve /ecp additem nothing Alex",
                        "Steve /ecp additem diamond Bob", "Steve /ecp additem", "Steve /ecp view Alex", "Steve /ecp deletechest Alex",
                        "Steve /ecp deletechest Bob", "Steve /ecp deletechest", "Steve /ecp view Alex"),
                "Added DIAMOND to Alex", "additem <material> <player>", "not online", "additem <material> <player>",
                "[Steve opens Ender Chest] 0:DIAMOND x1\n", "Deleted Alex's Ender Chest.", "not online", "deletechest <player>",
                "[Steve opens Ender Chest]\n");
    }

    @Test
    void helpReloadUnknownAndTabCompletion() throws Exception {
        run();
        Path config = folder.toPath().resolve("plugins/EnderChestPlus/config.yml");
        // The empty run above writes the default config.yml; replacing ENDERCHEST with CHEST must
        // then show as the [CHEST+] prefix of /ec.
        Files.writeString(config, Files.readString(config).replace("ENDERCHEST", "CHEST"));
        // In "/ecp " the trailing space survives split(" ", -1) as one empty argument, so all six
        // subcommands are listed.
        assertInOrder(run("join Steve", "perm Steve enderchestplus.use", "Steve /ecp help", "Steve /ecp reload", "Steve /ec",
                        "Steve /ecp foo", "tab Steve /ecp d", "tab Steve /ecp "),
                "ENDERCHESTPLUS COMMANDS", "Config successfully reloaded", "[CHEST+] You have opened", "Unknown Subcommand",
                "[deletechest]", "[view, help, reload, additem, deletechest, menu]");
    }

    @Test
    void chestsComeBackAtJoinAndEmptiedSlotsStayEmpty() throws Exception {
        String chest = "[Steve opens Ender Chest] 0:DIAMOND x1 1:STONE x1\n";
        // Quitting and rejoining on one server must bring both items back in their slots.
        assertInOrder(run("join Steve", "Steve /ecp additem diamond Steve", "Steve /ecp additem stone Steve", "quit Steve",
                "join Steve", "Steve /ecp view"), chest);
        // A new server must load that chest at join; after deletechest, a quit and a rejoin, it
        // must come back empty.
        assertInOrder(run("join Steve", "Steve /ecp view", "Steve /ecp deletechest Steve", "quit Steve", "join Steve", "Steve /ecp view"),
                chest, "[Steve opens Ender Chest]\n");
        run("join Steve", "Steve /ecp additem diamond Steve", "Steve /ecp additem stone Steve", "quit Steve");
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder + "/plugins/EnderChestPlus/enderchests.db")) {
            // Slot 1 now holds an invalid one-byte blob, so the next load of Steve's chest fails.
            db.createStatement().executeUpdate("UPDATE enderchests SET item = x'00' WHERE slot = 1;");
        }
        // A chest that fails to load is left as it was, not filled in part
        assertInOrder(run("join Steve", "Steve /ecp view"), "[Steve opens Ender Chest]\n");
    }

    @Test
    void aDatabaseThatCannotOpenDisablesThePlugin() throws Exception {
        // A folder at the database path is expected to stop the database from opening, which
        // leaves the plugin disabled.
        new File(folder, "plugins/EnderChestPlus/enderchests.db").mkdirs();
        assertInOrder(run("join Steve", "Steve /ecp"), "[Steve] Cannot execute command 'ecp' in plugin EnderChestPlus - plugin is disabled.");
    }

    @Test
    void menuOpensAClickedChestAndSearchesTheNextChatLine() throws Exception {
        // Slot 1 of the menu opens Alex's chest. The Search sign at slot 45 shows a Search title
        // and takes Steve's next chat line as the name to find, with a tick 1 after each typed
        // name.
        String output = run("join Steve", "join Alex", "Steve /ecp additem diamond Alex", "Steve /ecp menu", "click Steve 1",
                "Steve /ecp menu", "click Steve 45", "Steve Alex", "tick 1", "Steve /ecp menu", "click Steve 45", "Steve Nobody",
                "tick 1", "Alex hello");
        String menu = "[Steve opens ENDERCHESTS] 0:ENDER_CHEST x1 \"Steve\" 1:ENDER_CHEST x1 \"Alex\" 45:OAK_SIGN x1 \"Search\"";
        String alexsChest = "[Steve opens Ender Chest] 0:DIAMOND x1";
        assertInOrder(output, menu, alexsChest, menu, "[Steve title] Search", alexsChest, menu, "not connected", "<Alex> hello");
        // Both of Steve's search lines were consumed rather than broadcast, while Alex's plain
        // chat still was.
        assertFalse(output.contains("<Steve>"));
    }

    @Test
    void snapshotStoreListsSavedChestsAfterReloadingTheFile() {
        String file = new File(folder, "snapshots.yml").getPath();
        Player steve = new Player("Steve", System.out);
        // Two separate store objects write to one file, so the second save must keep what the
        // first one wrote.
        new EnderChestStorageDownload(file).saveEnderChest(steve.getUniqueId(), List.of(new ItemStack(Material.STONE)), 1700000000000L);
        new EnderChestStorageDownload(file).saveEnderChest(steve.getUniqueId(), List.of(new ItemStack(Material.DIAMOND)), 1700000000001L);
        EnderChestStorageDownload reloaded = new EnderChestStorageDownload(file);
        // The later timestamp sits at index 1, and loadEnderChest returns the later save's items.
        assertEquals(1700000000001L, reloaded.getEnderChests(steve.getUniqueId()).get(1).getTimestamp());
        assertEquals("[DIAMOND x1]", reloaded.loadEnderChest(steve).toString());
        assertEquals("\u00A7aHi", MessageUtils.getColoredMessage("&aHi"));
    }
}
