// Stands in for the game's ClickEvent: what clicking a text does.
package net.minecraft.network.chat;

public interface ClickEvent {
    record SuggestCommand(String command) implements ClickEvent {
    }
}
