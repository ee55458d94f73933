// Stands in for Brigadier's CommandContext: the source, the parsed arguments and the command of one typed line.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        // Wrong types throw ClassCastException here; Brigadier throws IllegalArgumentException and
        // accepts primitive classes.
        return type.cast(arguments.get(name));
    }
}
