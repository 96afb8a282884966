package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Stand-in for NeoForge 21.1's PlayerContainerEvent.
 */
public class PlayerContainerEvent {

    public static class Open extends PlayerEvent {
        private final AbstractContainerMenu container;

        public Open(Player player, AbstractContainerMenu container) {
            super(player);
            this.container = container;
        }

        /**
         * Typed Object: on Java 17 the mod's match against the menu's own type would not compile.
         */
        public Object getContainer() { return container; }
    }
}
