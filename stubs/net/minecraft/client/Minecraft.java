// Stands in for the game's client: its folder, level, player, renderer and the server it plays on.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Each construction replaces the static instance that getInstance returns, and the render target
 * is fixed at 854 by 480 whatever the window.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final GameRenderer gameRenderer = new GameRenderer(new RenderTarget(854, 480));
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    private final ServerData currentServer;
    @Nullable
    private final MinecraftServer singleplayerServer;

    /**
     * Playing on the multiplayer server, or else in the singleplayer server.
     */
    public Minecraft(File gameDirectory, ClientLevel level, LocalPlayer player, @Nullable ServerData currentServer,
            @Nullable MinecraftServer singleplayerServer) {
        this.gameDirectory = gameDirectory;
        this.level = level;
        this.player = player;
        this.currentServer = currentServer;
        this.singleplayerServer = singleplayerServer;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    @Nullable
    public ServerData getCurrentServer() {
        return currentServer;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
