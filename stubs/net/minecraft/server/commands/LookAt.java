// Stands in for the game's LookAt: turns an entity to face a position.
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface LookAt {
    record LookAtPosition(Vec3 position) implements LookAt {
        public void perform(CommandSourceStack source, Entity entity) {
            double dx = position.x - entity.position().x;
            double dy = position.y - entity.position().y;
            double dz = position.z - entity.position().z;
            // Sets only these two fields, while the game's lookAt also turns the head.
            entity.yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            entity.xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        }
    }
}
