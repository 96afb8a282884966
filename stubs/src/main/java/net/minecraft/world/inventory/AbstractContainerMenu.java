package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's AbstractContainerMenu; as it is, a plain container such as a chest.
 */
public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public AbstractContainerMenu(int size) {
        for (int i = 0; i < size; i++) {
            slots.add(new Slot());
        }
    }

    public Slot getSlot(int index) { return slots.get(index); }
}
