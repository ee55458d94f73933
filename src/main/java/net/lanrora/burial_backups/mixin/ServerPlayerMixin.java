/*
 * Injects into ServerPlayer.die so that each dying server player is handed to
 * BurialBackups.serverDeath to be recorded.
 */
package net.lanrora.burial_backups.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.lanrora.burial_backups.BurialBackups;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    /**
     * At the head, so the record is taken before the inventory and experience drop.
     */
    @Inject(method = "die", at = @At("HEAD"))
    private void burial_backups$recordDeath(DamageSource source, CallbackInfo ci) {
        // Merged into ServerPlayer, this is the dying player at run time; casting through Object
        // satisfies the compiler.
        BurialBackups.serverDeath((ServerPlayer) (Object) this);
    }
}
