/*
 * Records deaths on both sides of the game. On the server, serverDeath snapshots the dying player
 * into a Death and stores it under the player's UUID once ServerStorage for that server is ready.
 * On the client, clientDeath also saves a screenshot to disk and, only when connected to a remote
 * server, adds the Death to ClientStorage keyed by that server. onInitialize only hooks
 * DeathCommand into command registration. The two death methods are static entry points that take
 * the dying player.
 */
package net.lanrora.burial_backups;

import java.io.File;
import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.lanrora.burial_backups.command.DeathCommand;
import net.lanrora.burial_backups.storage.ClientStorage;
import net.lanrora.burial_backups.storage.ServerStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BurialBackups implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("burial_backups");

    public static final int MOD_DATA_VERSION = 262;

    @Override
    public void onInitialize() {
        // The callback runs for each dispatcher the game builds, so DeathCommand is registered
        // every time; the context and selection arguments are not used.
        CommandRegistrationCallback.EVENT.register((dispatcher, ctx, sel) -> {
            DeathCommand.register(dispatcher);
        });
    }

    public static void serverDeath(ServerPlayer player) {
        // The message comes from the player's combat tracker, which holds the record of how this
        // death happened.
        Death death = Death.fromPlayer(player, player.getCombatTracker().getDeathMessage());
        MinecraftServer server = player.level().getServer();
        // The Death is built before the storage future, so item copies and position reflect the
        // moment of death even if storage finishes loading later.
        ServerStorage.get(server).thenAccept(storage -> storage.add(player.getUUID(), death, server));
    }

    @Environment(EnvType.CLIENT)
    public static void clientDeath(LocalPlayer player, Component message) {
        // On the client the message is passed in by the caller instead of being read from a combat
        // tracker.
        Death death = Death.fromPlayer(player, message);

        Minecraft minecraft = Minecraft.getInstance();
        // This is null in singleplayer, which picks the "sp" folder below and skips storing data
        // at the end.
        ServerData server = minecraft.getCurrentServer();

        // screenshot
        var renderTarget = minecraft.gameRenderer.mainRenderTarget();
        // The folder is death_screenshots/<sp|mp>/<world>/<timestamp>.png. The world is the server
        // address in multiplayer, with ':' as '_' since Windows allows no ':' in a folder name, the
        // save folder name in singleplayer, and "err" when neither is available.
        Screenshot.takeScreenshot(renderTarget, img -> {
            var sps = minecraft.getSingleplayerServer();
            String worldName = server != null ? server.ip.replace(':', '_') :
                    sps != null ? sps.storageSource.getLevelDirectory().directoryName() : "err";
            var screenshotFolder = new File(minecraft.gameDirectory, "death_screenshots");
            var connFolder = new File(screenshotFolder, server == null ? "sp" : "mp");
            var worldFolder = new File(connFolder, worldName);
            worldFolder.mkdirs();
            var screenshot = new File(worldFolder, net.minecraft.util.Util.getFilenameFormattedDateTime() + ".png");
            // The PNG is written on the IO pool so encoding and disk access stay off the render
            // thread.
            net.minecraft.util.Util.ioPool().execute(() -> {
                try {
                    img.writeToFile(screenshot);
                } catch (IOException e) {
                    LOGGER.error("failed saving death screenshot", e);
                }
                // The image is closed after the write attempt whether or not it threw IOException,
                // so its native memory is always released.
                img.close();
            });
        });

        // data
        if (server != null) {
            // Only remote-server deaths are kept client-side, keyed by the ServerData of the
            // current connection.
            ClientStorage.add(server, death);
        }
    }
}
