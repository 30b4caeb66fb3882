// Stand-in for the Spigot API: a task that the host's clock runs later.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * The plugin is ignored and nothing is returned; Spigot gives a BukkitTask.
     */
    public void runTaskLater(JavaPlugin plugin, long ticks) {
        Bukkit.server.schedule(this, ticks);
    }
}
