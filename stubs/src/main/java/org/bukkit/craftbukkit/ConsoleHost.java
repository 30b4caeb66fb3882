// Stand-in for the server: the console host. It loads the plug-in, keeps one world, the players, the commands and
// the clock, and plays the server's part for each line read from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost implements CommandSender {

    public final PluginManager pluginManager = new PluginManager();
    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, OfflinePlayer> left = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long clock;

    @SuppressWarnings("unchecked")
    public ConsoleHost() throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
            commands.put(name, new PluginCommand());
        }
        plugin.onEnable();
        System.out.println("Enabled " + yml.get("name") + " " + yml.get("version") + " with commands " + commands.keySet());
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    host.run(line);
                } catch (RuntimeException e) {
                    System.out.println("Can't do '" + line.trim() + "': " + (e.getCause() != null ? e.getCause() : e.getMessage()));
                }
            }
        }
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join" -> {
                left.remove(w[1]);
                players.computeIfAbsent(w[1], Player::new);
            }
            case "quit" -> {
                left.put(w[1], player(w[1])::getName);
                players.remove(w[1]);
            }
            case "die" -> {
                List<ItemStack> drops = new ArrayList<>(Arrays.stream(w, 2, w.length).map(Material::valueOf).map(ItemStack::new).toList());
                for (ItemStack drop : pluginManager.callEvent(new PlayerDeathEvent(player(w[1]), drops)).getDrops()) {
                    world.getEntities().add(new Item(drop));
                }
            }
            case "despawn" -> {
                for (Item item : items()) {
                    if (!pluginManager.callEvent(new ItemDespawnEvent(item)).isCancelled()) {
                        item.remove();
                    }
                }
            }
            case "pickup" -> {
                Inventory inventory = player(w[1]).getInventory();
                for (Item item : items()) {
                    if (inventory.firstEmpty() < 0) {
                        break;
                    }
                    // Cancelling this event changes nothing here: the stack is still moved and the
                    // item removed, whereas a real server leaves a cancelled pickup lying in the
                    // world.
                    pluginManager.callEvent(new EntityPickupItemEvent(item));
                    inventory.setItem(inventory.firstEmpty(), item.getItemStack());
                    item.remove();
                }
            }
            case "hopper" -> {
                for (Item item : items()) {
                    // Cancellation is ignored here too and the item always leaves the world, while
                    // a real server stops a hopper from taking an item whose event was cancelled.
                    pluginManager.callEvent(new InventoryPickupItemEvent(item));
                    item.remove();
                    System.out.println("Hopper got " + describe(item.getItemStack()));
                }
            }
            case "tab" -> {
                String[] words = line.stripLeading().split(" ", -1);
                PluginCommand command = command(words[2]);
                System.out.println(command.getExecutor().onTabComplete(sender(words[1]), command, words[2], Arrays.copyOfRange(words, 3, words.length)));
            }
            case "click" -> {
                // With an empty cursor: when not cancelled, the chest slot's stack goes into the player's inventory.
                Player player = player(w[1]);
                InventoryClickEvent event = pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(w[2]),
                        !List.of(w).contains("right"), List.of(w).contains("shift")));
                Inventory own = player.getInventory();
                if (!event.isCancelled() && event.getClickedInventory() == event.getView().getTopInventory()
                        && event.getCurrentItem() != null && own.firstEmpty() >= 0) {
                    own.setItem(own.firstEmpty(), event.getCurrentItem());
                    event.setCurrentItem(null);
                }
                report(event);
            }
            case "drag" -> report(pluginManager.callEvent(new InventoryDragEvent(player(w[1]).getOpenInventory(),
                    Set.copyOf(Arrays.stream(w, 2, w.length).map(Integer::valueOf).toList()))));
            case "tick" -> tick(Long.parseLong(w[1]));
            case "show" -> show(w.length > 1 ? player(w[1]) : null);
            default -> {
                PluginCommand command = command(w.length > 1 ? w[1] : "");
                command.getExecutor().onCommand(sender(w[0]), command, w[1], Arrays.copyOfRange(w, 2, w.length));
            }
        }
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    /**
     * Tasks are keyed by the runnable, so scheduling the same one again replaces its earlier time;
     * Spigot's BukkitRunnable throws IllegalStateException when scheduled twice.
     */
    public void schedule(Runnable task, long ticks) {
        tasks.put(task, clock + ticks);
    }

    public void tick(long ticks) {
        for (long end = clock + ticks; clock < end; ) {
            clock++;
            for (Runnable task : List.copyOf(tasks.keySet())) {
                if (tasks.get(task) <= clock) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }

    public List<Item> items() {
        return world.getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
    }

    private static <T> T known(T value, String what) {
        if (value == null) {
            throw new IllegalArgumentException("no " + what);
        }
        return value;
    }

    private Player player(String name) {
        return known(players.get(name), "player " + name);
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? this : player(name);
    }

    private PluginCommand command(String label) {
        return known(commands.get(label), "such line or command");
    }

    private void report(Event event) {
        System.out.println(event.isCancelled() ? "cancelled" : "not cancelled");
    }

    private void show(Player player) {
        if (player == null) {
            items().forEach(item -> System.out.println("  " + describe(item.getItemStack())));
            return;
        }
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            System.out.println("Screen \"" + view.getTitle() + "\":");
            list(view.getTopInventory());
        }
        System.out.println(player.getName() + "'s inventory:");
        list(player.getInventory());
    }

    private void list(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                System.out.println("  " + i + " " + describe(inventory.getItem(i)));
            }
        }
    }

    private static String describe(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        return stack.getType() + " \"" + meta.getDisplayName() + "\" " + (meta.tags == null ? "{}" : meta.tags);
    }
}
