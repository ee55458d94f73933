// Stands in for the game's ClientPacketListener, whose death handler the client mixin follows; the death screen it opens is not rebuilt.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;

public class ClientPacketListener {
    public void handlePlayerCombatKill(ClientboundPlayerCombatKillPacket packet) {
    }
}
