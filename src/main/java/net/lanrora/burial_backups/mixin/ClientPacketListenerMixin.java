package net.lanrora.burial_backups.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.lanrora.burial_backups.BurialBackups;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * The packet comes once a death. The handler first moves itself to the client's main thread,
     * so its tail runs there.
     */
    @Inject(method = "handlePlayerCombatKill", at = @At("TAIL"))
    private void burial_backups$recordDeath(ClientboundPlayerCombatKillPacket packet, CallbackInfo ci) {
        var player = Minecraft.getInstance().player;
        // The player is null until the client has a level, and only a packet naming this client's
        // own player is recorded, so a packet for any other entity id is ignored.
        if (player != null && packet.playerId() == player.getId()) {
            BurialBackups.clientDeath(player, packet.message());
        }
    }
}
