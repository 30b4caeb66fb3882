// Stand-in for the Spigot API: a click, with an empty cursor, on a raw slot of the screen a player has open.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player who;
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final boolean left;
    private final boolean shift;

    public InventoryClickEvent(Player who, int rawSlot, boolean left, boolean shift) {
        this.who = who;
        view = who.getOpenInventory();
        Inventory top = view.getTopInventory();
        clicked = rawSlot < top.getSize() ? top : view.getBottomInventory();
        slot = clicked == top ? rawSlot : rawSlot - top.getSize();
        this.left = left;
        this.shift = shift;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public Player getWhoClicked() {
        return who;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public void setCurrentItem(ItemStack stack) {
        clicked.setItem(slot, stack);
    }

    /**
     * Always a fresh air stack here, while Spigot gives the stack the player is holding on the
     * cursor.
     */
    public ItemStack getCursor() {
        return new ItemStack(Material.AIR);
    }

    public boolean isLeftClick() {
        return left;
    }

    public boolean isShiftClick() {
        return shift;
    }
}
