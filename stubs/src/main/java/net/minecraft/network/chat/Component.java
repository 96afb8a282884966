package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft 1.21.1's Component.
 */
public interface Component {

    String getString();

    static Component literal(String text) { return () -> text; }
}
