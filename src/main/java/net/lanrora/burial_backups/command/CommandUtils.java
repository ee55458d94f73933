/*
 * Builds Brigadier subcommand trees that load a stored Death and pass it, with a target, to a
 * DeathCommand callback. Each tree accepts `name`, `name <id>` and `name <id> <target>`. The first
 * two act on the calling player; the third resolves the target as a game profile or an online
 * player, depending on which side of the Either the caller supplied. Each lookup returns an Either
 * whose left carries the loaded value and whose right carries exit code 1. A failed step
 * short-circuits to that code, and tryLoadDeath has already reported the missing death.
 */
package net.lanrora.burial_backups.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.lanrora.burial_backups.Death;
import net.lanrora.burial_backups.Either;
import net.lanrora.burial_backups.Util;
import net.lanrora.burial_backups.storage.ServerStorage;

public class CommandUtils {
    private CommandUtils() {
    }

    /**
     * Profile targets resolve through GameProfileArgument, so the target need not be online.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> deathAndProfile(String name,
            DeathCommand<NameAndId> command) {
        return deathAndProfileOrPlayer(name, Either.left(command));
    }

    /**
     * Player targets resolve through EntityArgument.player(), so the target must be online.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> deathAndPlayer(String name,
            DeathCommand<ServerPlayer> command) {
        return deathAndProfileOrPlayer(name, Either.right(command));
    }

    public static Collection<NameAndId> profiles(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        return GameProfileArgument.getGameProfiles(ctx, name);
    }

    /**
     * Left is the target profile; right is exit code 1 when neither the argument nor the calling
     * player yields one.
     */
    private static Either<NameAndId, Integer> tryLoadProfile(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        var maybeProfile = GameProfileArgument.getGameProfiles(ctx, "target").stream().findAny();
        var maybePlayer = Optional.ofNullable(ctx.getSource().getPlayer());
        // An argument that resolved to no profile falls back to the caller's own NameAndId; a
        // console source has none.
        var profile = maybeProfile.or(() -> maybePlayer.map(Util::nameAndId));
        return profile.map(Either::<NameAndId, Integer> left).orElseGet(() -> Either.right(1));
    }

    public static Either<Death, Integer> tryLoadDeath(CommandContext<CommandSourceStack> ctx, UUID uuid, int id) {
        var maybeDeath = ServerStorage.getDeath(ctx.getSource().getServer(), uuid, id);
        if (maybeDeath.isEmpty()) {
            ctx.getSource().sendFailure(Component.translatable("burial_backups.info.no_death"));
            return Either.right(1);
        }
        return Either.left(maybeDeath.get());
    }

    private static LiteralArgumentBuilder<CommandSourceStack> deathAndProfileOrPlayer(String name,
            Either<DeathCommand<NameAndId>, DeathCommand<ServerPlayer>> command) {
        var targetedCommand = command.flatten(
                profileFn -> Commands.argument("target", GameProfileArgument.gameProfile())
                        .executes(ctx -> {
                            var id = IntegerArgumentType.getInteger(ctx, "id");
                            // The pair holds the profile first and the death second, hence
                            // getSecond() as the death and getFirst() as the target.
                            return tryLoadProfile(ctx).flatMapLeftAndKeep(profile -> tryLoadDeath(ctx, profile.id(), id))
                                    .flattenToRight(data -> profileFn.run(ctx, data.getSecond(), data.getFirst(), id));
                        }),
                playerFn -> Commands.argument("target", EntityArgument.player()).executes(ctx -> {
                    var player = EntityArgument.getPlayer(ctx, "target");
                    var id = IntegerArgumentType.getInteger(ctx, "id");
                    return tryLoadDeath(ctx, player.getUUID(), id)
                            .flattenToRight(death -> playerFn.run(ctx, death, player, id));
                }));
        return Commands.<CommandSourceStack> literal(name).executes(ctx -> {
            var player = ctx.getSource().getPlayer();
            // Without a target, a non-player source has no one to act on, so it gets 1 and no
            // message.
            if (player == null) {
                return 1;
            }

            // With no id given, death index 0 is used.
            return tryLoadDeath(ctx, player.getUUID(), 0).flattenToRight(death -> command
                    .flatten(fn -> fn.run(ctx, death, Util.nameAndId(player), 0), fn -> fn.run(ctx, death, player, 0)));
        }).then(Commands.argument("id", IntegerArgumentType.integer(0)).executes(ctx -> {
            var player = ctx.getSource().getPlayer();
            if (player == null) {
                return 1;
            }
            var id = IntegerArgumentType.getInteger(ctx, "id");

            return tryLoadDeath(ctx, player.getUUID(), id).flattenToRight(death -> command
                    .flatten(fn -> fn.run(ctx, death, Util.nameAndId(player), id), fn -> fn.run(ctx, death, player, id)));
        }).then(targetedCommand));
    }

    @FunctionalInterface
    public static interface DeathCommand<T> {
        public int run(CommandContext<CommandSourceStack> ctx, Death death, T target, int id);
    }
}
