// Stands in for Brigadier's CommandDispatcher: holds the registered command trees and parses and runs typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on single spaces with no quoting, unlike Brigadier, whose string arguments can
        // read quoted text.
        CommandContext<S> context = parse(root, input.split(" "), 0, new HashMap<>(), source);
        return context.getCommand().run(context);
    }

    /**
     * Walks the words down the tree, skipping nodes whose requirement the source fails; the first
     * child that takes a word takes the rest of the line.
     */
    private CommandContext<S> parse(ArgumentBuilder<S, ?> node, String[] words, int index,
            Map<String, Object> parsed, S source) throws CommandSyntaxException {
        if (index == words.length) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return new CommandContext<>(source, parsed, node.getCommand());
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at '" + words[index] + "'");
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            Map<String, Object> childParsed = new HashMap<>(parsed);
            try {
                child.parse(words[index], childParsed);
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            return parse(child, words, index + 1, childParsed, source);
        }
        throw error;
    }
}
