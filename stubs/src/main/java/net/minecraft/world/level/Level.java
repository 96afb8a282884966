package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft 1.21.1's Level.
 */
public class Level {
    /**
     * A plain list; nothing ticks these entities.
     */
    public final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
}
