// Stand-in for the Spigot API: a player, whose screen and speaker are lines printed on the console.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public class Player extends Entity implements CommandSender, OfflinePlayer, InventoryHolder {

    private final String name;
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private InventoryView openView;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + "] sound " + sound);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Only clears the open screen; a real server also fires InventoryCloseEvent to registered
     * listeners.
     */
    public void closeInventory() {
        openView = null;
    }
}
