// Stand-in for the server: copies between the API's stacks and the server's own, kind, meta and tags alike.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack stack) {
        return new net.minecraft.world.item.ItemStack(stack.getType(), stack.getItemMeta());
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack nmsStack) {
        ItemStack stack = new ItemStack(nmsStack.type);
        stack.setItemMeta(nmsStack.meta);
        return stack;
    }
}
