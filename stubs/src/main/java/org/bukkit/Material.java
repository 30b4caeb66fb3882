// Stand-in for the Spigot API: the item kinds that the plug-in, the console and the tests use.
package org.bukkit;

public enum Material {
    /**
     * A small subset of Spigot's kinds.
     */
    AIR, GRAY_STAINED_GLASS_PANE, PAPER, FLINT_AND_STEEL, DIAMOND, STONE, DIRT
}
