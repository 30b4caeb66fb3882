// Stand-in for the Spigot API.
package org.bukkit;

public enum Sound {
    ITEM_FLINTANDSTEEL_USE, BLOCK_FIRE_AMBIENT, ENTITY_VILLAGER_WORK_LIBRARIAN
}
