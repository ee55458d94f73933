// Stands in for the game's CombatTracker: with no combat recorded, the death message is the generic one.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public record CombatTracker(Player mob) {
    public Component getDeathMessage() {
        return Component.translatable("death.attack.generic", mob.getDisplayName());
    }
}
