/*
 * Converts Bukkit item stacks into server-internal copies through CraftItemStack, to read or
 * change string entries in their compound tag. The plugin uses this to stamp death drops and to
 * mark GUI items. The changing methods return a new Bukkit stack and leave the argument as it was;
 * they return null when no compound is available.
 */
package gleb.antidespawn;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NbtWrapper {

    public ItemStack setNbtTag(String key, String value, ItemStack item) {
        net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
        // Uses a different compound accessor from the other three methods; the result is converted
        // back, so callers must keep the returned stack.
        NBTTagCompound tagCompound = nmsStack.w();

        if (tagCompound != null) {
            tagCompound.a(key, value);
            return CraftItemStack.asBukkitCopy(nmsStack);
        }
        return null;
    }

    public String getNbtTag(String key, ItemStack item) {
        net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
        NBTTagCompound tagCompound = nmsStack.v();
        // A stack without a compound yields null here, which is why getStackDrops checks hasNbtKey
        // first.
        if (tagCompound == null) {
            return null;
        } else {
            return tagCompound.l(key);
        }
    }

    public ItemStack removeNbtTag(String key, ItemStack item){
        net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
        NBTTagCompound tagCompound = nmsStack.v();

        if (tagCompound != null) {
            tagCompound.r(key);
            return CraftItemStack.asBukkitCopy(nmsStack);
        }
        return null;
    }

    public boolean hasNbtKey(String key, ItemStack stack){
        net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(stack);
        NBTTagCompound tagCompound = nmsStack.v();
        if(tagCompound!=null){
            return tagCompound.e(key);
        }
        return false;
    }
}
