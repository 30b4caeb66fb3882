// Stand-in for the Spigot API: slots that store copies and give back the stack in the slot itself.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack == null ? null : stack.clone();
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public ItemStack[] getStorageContents() {
        return slots.clone();
    }

    public int getSize() {
        return slots.length;
    }

    public int firstEmpty() {
        return Arrays.asList(slots).indexOf(null);
    }
}
