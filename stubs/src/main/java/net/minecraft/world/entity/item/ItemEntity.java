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

    /**
     * Unless the delay runs or ItemEntityPickupEvent.Pre refuses it, the stack goes to the inventory.
     */
    public void playerTouch(Player player) {
        if (pickupDelay == 0
                && NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).getCanPickup() != TriState.FALSE
                && player.getInventory().add(item) && item.isEmpty()) {
            discard();
        }
    }
}
