// Stand-in for the Spigot API.
package org.bukkit;

public enum ChatColor {
    RESET;

    @Override
    public String toString() {
        return "\u00a7r";
    }
}
