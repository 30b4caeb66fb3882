// Stand-in for the Spigot API.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
