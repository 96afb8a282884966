package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/**
 * Stand-in for Minecraft 1.21.1's DataComponents.
 */
public class DataComponents {
    /**
     * Bare objects, unlike Minecraft's registered, codec-backed types.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>() {};
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>() {};
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>() {};
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>() {};
}
