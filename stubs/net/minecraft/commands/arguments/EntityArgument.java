// Stands in for the game's EntityArgument: here the name of one online player.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only an exact online name is found here; the game's also takes selectors.
        ServerPlayer player = context.getSource().getServer().players.get(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
