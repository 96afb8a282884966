package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Stand-in for NeoForge 21.1's PlayerTickEvent.
 */
public class PlayerTickEvent {

    /**
     * No Pre event, unlike NeoForge.
     */
    public static class Post extends PlayerEvent {

        public Post(Player player) { super(player); }
    }
}
