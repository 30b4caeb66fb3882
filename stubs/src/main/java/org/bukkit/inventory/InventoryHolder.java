// Stand-in for the Spigot API: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
