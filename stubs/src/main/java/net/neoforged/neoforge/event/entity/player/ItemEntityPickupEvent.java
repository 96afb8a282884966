package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

/**
 * Stand-in for NeoForge 21.1's ItemEntityPickupEvent.
 */
public class ItemEntityPickupEvent {

    /**
     * Only Pre; NeoForge also has a Post event after the pickup.
     */
    public static class Pre extends Event {
        private final Player player;
        private final ItemEntity itemEntity;
        private TriState canPickup = TriState.DEFAULT;

        public Pre(Player player, ItemEntity itemEntity) {
            this.player = player;
            this.itemEntity = itemEntity;
        }

        public Player getPlayer() { return player; }
        public ItemEntity getItemEntity() { return itemEntity; }
        public TriState getCanPickup() { return canPickup; }
        public void setCanPickup(TriState canPickup) { this.canPickup = canPickup; }
    }
}
