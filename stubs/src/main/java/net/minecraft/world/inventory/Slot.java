package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft 1.21.1's Slot.
 */
public class Slot {
    /**
     * Holds the stack itself; Minecraft's Slot reads a container.
     */
    private ItemStack item = ItemStack.EMPTY;

    public ItemStack getItem() { return item; }
    public void set(ItemStack stack) { item = stack; }
}
