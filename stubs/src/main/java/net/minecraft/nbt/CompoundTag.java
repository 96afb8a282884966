package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1's CompoundTag.
 */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    /**
     * Reads only ints; Minecraft's getInt also converts other numeric tags.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer value ? value : 0; }
    public void putInt(String key, int value) { values.put(key, value); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public void putUUID(String key, UUID value) { values.put(key, value); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof CompoundTag tag && values.equals(tag.values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
