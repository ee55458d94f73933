// Stands in for the game's LocalPlayer: the player this client plays.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, Vec3 position) {
        super(level, name, position);
    }
}
