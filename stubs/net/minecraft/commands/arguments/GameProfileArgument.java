// Stands in for the game's GameProfileArgument: here the name of one player who has joined the server.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.players.NameAndId;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<NameAndId> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        NameAndId profile = context.getSource().getServer().profiles.get(context.getArgument(name, String.class));
        if (profile == null) {
            throw new CommandSyntaxException("Unknown player");
        }
        // Always exactly one profile here, while the game's argument also takes selectors, which
        // may give several.
        return List.of(profile);
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
