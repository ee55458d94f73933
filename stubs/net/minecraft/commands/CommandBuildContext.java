// Stands in for the game's CommandBuildContext: what commands may look up while they are built.
package net.minecraft.commands;

public interface CommandBuildContext {
}
