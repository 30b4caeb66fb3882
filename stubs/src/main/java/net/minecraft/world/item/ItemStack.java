// Stand-in for the server's own item stack: a kind and a copy of the API's meta, whose tags it exposes.
package net.minecraft.world.item;

import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    public final Material type;
    public final ItemMeta meta;

    public ItemStack(Material type, ItemMeta meta) {
        this.type = type;
        this.meta = meta;
    }

    /** The stack's tag, made when it has none. */
    public NBTTagCompound w() {
        if (meta.tags == null) {
            meta.tags = new TreeMap<>();
        }
        return v();
    }

    /** The stack's tag, or null when it has none. */
    public NBTTagCompound v() {
        return meta.tags == null ? null : new NBTTagCompound(meta.tags);
    }
}
