// Stand-in for the Spigot API: the static door to the running stand-in server.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.ConsoleHost;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    public static ConsoleHost server;

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static Entity getEntity(UUID id) {
        return server.world.getEntities().stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Takes any size, while Spigot rejects a chest size that is not a multiple of nine.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public static List<World> getWorlds() {
        return List.of(server.world);
    }

    public static OfflinePlayer[] getOfflinePlayers() {
        return Stream.concat(server.players.values().stream(), server.left.values().stream()).toArray(OfflinePlayer[]::new);
    }
}
