// Stands in for the game's CollisionContext: the entity that collision shapes are asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public record CollisionContext(Entity entity) {
    public static CollisionContext of(Entity entity) {
        return new CollisionContext(entity);
    }
}
