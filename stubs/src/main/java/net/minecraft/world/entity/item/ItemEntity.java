package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/**
 * Stand-in for Minecraft 1.21.1's ItemEntity.
 */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public int getPickUpDelay() { return pickupDelay; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    /**
     * Pre fires even while the delay runs; unless it refuses or the delay runs, the stack is picked up.
     */
    public void playerTouch(Player player) {
        // No client-side check, so an item in a client level is picked up too, unlike Minecraft.
        if (NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).getCanPickup() != TriState.FALSE
                && pickupDelay == 0 && player.getInventory().add(item) && item.isEmpty()) {
            discard();
        }
    }
}
