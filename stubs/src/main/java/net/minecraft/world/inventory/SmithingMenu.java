package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft 1.21.1's SmithingMenu: slot 3 shows one of the base while slots 0 to 2 are filled.
 */
public class SmithingMenu extends AbstractContainerMenu {

    public SmithingMenu() {
        super(3);
        slots.add(new Slot() {
            @Override
            public ItemStack getItem() {
                if (slots.subList(0, 3).stream().anyMatch(slot -> slot.getItem().isEmpty())) {
                    return ItemStack.EMPTY;
                }
                ItemStack result = getSlot(1).getItem().copy();
                result.setCount(1);
                return result;
            }
        });
    }

    /**
     * Each input shrinks by one; the result goes to the player's cursor, which this returns.
     */
    public ItemStack takeResult() {
        ItemStack result = getSlot(3).getItem();
        if (!result.isEmpty()) {
            slots.subList(0, 3).forEach(slot -> slot.getItem().shrink(1));
        }
        return result;
    }
}
