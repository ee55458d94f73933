// Stands in for the game's ServerPlayer: a player on the server, with its combat tracker and the menu open on its screen.
package net.minecraft.server.level;

import net.minecraft.server.players.NameAndId;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public Object containerMenu;

    public ServerPlayer(ServerLevel level, String name, Vec3 position) {
        super(level, name, position);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public CombatTracker getCombatTracker() {
        // A fresh tracker on each call; the game keeps one that records damage.
        return new CombatTracker(this);
    }

    public NameAndId nameAndId() {
        return new NameAndId(getUUID(), name);
    }

    /**
     * The inventory and the experience drop.
     */
    public void die(DamageSource source) {
        getInventory().clearContent();
        experienceLevel = 0;
        experienceProgress = 0;
        totalExperience = 0;
    }
}
