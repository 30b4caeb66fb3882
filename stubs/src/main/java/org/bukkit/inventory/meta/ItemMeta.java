// Stand-in for the Spigot API: a stack's display name and its tags.
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;

public class ItemMeta {

    private String displayName = "";
    /** The stack's tags; null until it has one. */
    public Map<String, String> tags;

    public String getDisplayName() {
        // Drops RESET codes, which Spigot keeps.
        return displayName.replace(ChatColor.RESET.toString(), "");
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.tags = tags == null ? null : new TreeMap<>(tags);
        return copy;
    }
}
