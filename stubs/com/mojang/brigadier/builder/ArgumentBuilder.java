// Stands in for Brigadier's ArgumentBuilder: a node of the command tree with its children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Same-named children stay apart here, the first winning; Brigadier merges them.
        arguments.add(argument);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * Reads one typed word for this node into the parsed arguments, or throws when it does not fit.
     */
    public abstract void parse(String word, Map<String, Object> parsed) throws CommandSyntaxException;
}
