// Stands in for the game's ClientboundPlayerCombatKillPacket: the server telling a client that a player died, and how.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundPlayerCombatKillPacket(int playerId, Component message) {
}
