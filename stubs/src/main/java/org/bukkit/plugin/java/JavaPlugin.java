// Stand-in for the Spigot API: the plug-in's main class, which the host loads from plugin.yml.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

    public void onEnable() {
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.server.commands.get(name);
    }
}
