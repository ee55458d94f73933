// Stands in for the game's CommandSourceStack: who runs a command, with which permission level, and where replies go.
package net.minecraft.commands;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;
    private final BiConsumer<Component, Boolean> output;

    /**
     * The output takes each message and whether it tells of success.
     */
    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel,
            BiConsumer<Component, Boolean> output) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored here, while the game also sends such messages to operators when
     * it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get(), true);
    }

    public void sendFailure(Component message) {
        output.accept(message, false);
    }
}
