// Stand-in for the Spigot API: a player who has joined, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    default Player getPlayer() {
        return null;
    }
}
