// Stand-in for the server's tag compound: string keys to string values.
package net.minecraft.nbt;

import java.util.Map;

public class NBTTagCompound {

    private final Map<String, String> values;

    public NBTTagCompound(Map<String, String> values) {
        this.values = values;
    }

    /** Sets key to value. */
    public void a(String key, String value) {
        values.put(key, value);
    }

    /** Reads key's value; null when it is absent. */
    public String l(String key) {
        return values.get(key);
    }

    /** Removes key. */
    public void r(String key) {
        values.remove(key);
    }

    /** Whether the key is set. */
    public boolean e(String key) {
        return values.containsKey(key);
    }
}
