// Bukkit server stand-in, not a Minecraft server: loads the plug-in that plugin.yml names and plays the README's console lines.
package org.bukkit.plugin.java;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, BukkitScheduler {
    private record Registered(Listener listener, Method method) {
    }

    private record Task(long due, Runnable task) {
    }

    private final PrintStream out;
    private final CommandSender console;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private long currentTick;

    /** Loads and enables the plug-in, with its data folder plugins/NAME under folder; everything said goes to out. */
    public StandInServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        this.console = message -> out.println("[console] " + message);
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) command, new Command(plugin));
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, name, new File(folder, "plugins/" + name), commands, logger);
        plugin.setEnabled(true);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace(out);
            }
        }
        server.run("stop");
    }

    /** Carries out one console line, as the README lists them. */
    public void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] nameAndRest = rest.split(" ", 2);
        switch (words[0]) {
            case "join" -> {
                players.put(rest.toLowerCase(), new Player(rest, out));
                callEvent(new PlayerJoinEvent(player(rest)));
            }
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player(rest)));
                players.remove(rest.toLowerCase());
            }
            case "close" -> player(rest).closeInventory();
            case "perm" -> player(nameAndRest[0]).addPermission(nameAndRest[1]);
            case "click" -> {
                Player player = player(nameAndRest[0]);
                callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(nameAndRest[1])));
            }
            case "tab" -> dispatch(player(nameAndRest[0]), nameAndRest[1], true);
            case "tick" -> tick(Long.parseLong(rest));
            case "stop" -> disablePlugin(plugin);
            case "console" -> dispatch(console, rest, false);
            default -> {
                Player player = player(words[0]);
                if (rest.startsWith("/")) {
                    dispatch(player, rest, false);
                } else {
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
                    callEvent(chat);
                    if (!chat.isCancelled()) {
                        out.println("<" + player.getName() + "> " + rest);
                    }
                }
            }
        }
    }

    private Player player(String name) {
        return Optional.ofNullable(getPlayer(name)).orElseThrow(() -> new IllegalArgumentException(name + " is not online"));
    }

    /** Runs a typed command such as "/ecp view Alex", or prints its tab completions. */
    private void dispatch(CommandSender sender, String typed, boolean tab) {
        String[] words = typed.substring(1).split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            out.println(command.tabComplete(sender, words[0], args));
        } else {
            // Command exceptions propagate to the caller here; Bukkit tells the sender an internal
            // error occurred.
            command.execute(sender, words[0], args);
        }
    }

    /**
     * Handlers run in registration order without priorities or ignoreCancelled, and a handler's
     * exception propagates to the caller; Bukkit orders handlers by EventPriority and logs handler
     * failures.
     */
    private void callEvent(Event event) throws Exception {
        for (Registered handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                handler.method().invoke(handler.listener(), event);
            }
        }
    }

    private void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.task().run());
        }
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin owner) {
        // Only public methods count and the plugin need not be enabled; Bukkit also takes declared
        // non-public handlers and refuses disabled plugins.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Registered(listener, method));
            }
        }
    }

    @Override
    public void disablePlugin(JavaPlugin owner) {
        if (owner.isEnabled()) {
            owner.setEnabled(false);
            handlers.clear();
            tasks.clear();
        }
    }

    @Override
    public void runTask(JavaPlugin owner, Runnable task) {
        runTaskLater(owner, task, 1);
    }

    @Override
    public void runTaskLater(JavaPlugin owner, Runnable task, long delay) {
        // Queued even for a disabled plugin; Bukkit's scheduler refuses that with
        // IllegalPluginAccessException.
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Player getPlayer(String name) {
        // Exact name only, ignoring case; Bukkit's getPlayer also falls back to the closest online
        // name starting with it.
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
