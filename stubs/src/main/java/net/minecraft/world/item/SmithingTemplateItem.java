package net.minecraft.world.item;

/**
 * Stand-in for Minecraft 1.21.1's SmithingTemplateItem.
 */
public class SmithingTemplateItem extends Item {

    public SmithingTemplateItem(String name) { super(name); }
}
