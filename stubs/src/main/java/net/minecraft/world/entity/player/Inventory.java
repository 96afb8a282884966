package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft 1.21.1's Inventory: 36 main slots, 4 armour slots, the offhand.
 */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * First onto equal stacks below 64, then into empty main slots; false when nothing went in.
     */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty() && ItemStack.isSameItemSameComponents(items[i], stack)) {
                // Every stack caps at 64 here, ignoring MAX_STACK_SIZE, where Minecraft uses each
                // stack's own maximum.
                int moved = Math.min(stack.getCount(), 64 - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.getCount() < before;
    }

    @Override
    public String toString() { return Arrays.stream(items).filter(stack -> !stack.isEmpty()).toList().toString(); }
}
