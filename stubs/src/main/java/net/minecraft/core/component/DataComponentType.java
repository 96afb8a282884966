package net.minecraft.core.component;

/**
 * Stand-in for Minecraft 1.21.1's DataComponentType.
 */
public interface DataComponentType<T> {
}
