package net.minecraft.world.item;

/**
 * Stand-in for Minecraft 1.21.1's Item.
 */
public class Item {
    final String name;

    public Item(String name) { this.name = name; }
}
