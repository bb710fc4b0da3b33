// Stand-in for Woodwalkers' ShapeType: a shape a player can take, made from an entity type.
package dev.tocraft.walkers.api.variant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class ShapeType {
    private final EntityType type;

    private ShapeType(EntityType type) {
        this.type = type;
    }

    public static ShapeType from(EntityType type) {
        return new ShapeType(type);
    }

    public LivingEntity create(Level level) {
        return new LivingEntity(type, level);
    }
}
