// Stands in for the game's Entity: a kind of entity with a place in a level and a facing.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final EntityType<?> type;
    private final UUID uuid;
    private Level level;
    private Vec3 position;
    public float yRot;
    public float xRot;

    public Entity(EntityType<?> type, UUID uuid, Level level, Vec3 position) {
        this.type = type;
        this.uuid = uuid;
        this.level = level;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public float getBbHeight() {
        return type.height();
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot,
            float xRot, boolean resetCamera) {
        // Ignores relatives and resetCamera and always succeeds, while the game treats what
        // relatives names as offsets from the current values.
        this.level = level;
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }
}
