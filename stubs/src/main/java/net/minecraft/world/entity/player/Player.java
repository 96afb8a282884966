package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Stand-in for Minecraft 1.21.1's Player, with the host's ticking and menus.
 */
public class Player extends Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(0);

    public Player(Level level, double x, double y, double z) { super(level, x, y, z); }
    public UUID getUUID() { return uuid; }
    public Inventory getInventory() { return inventory; }

    /**
     * Posts only Post; NeoForge fires Pre first.
     */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public void openMenu(AbstractContainerMenu menu) {
        containerMenu = menu;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
    }

    /**
     * Posts no Close event, unlike NeoForge.
     */
    public void closeContainer() { containerMenu = new AbstractContainerMenu(0); }
}
