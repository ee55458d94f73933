// Stands in for the game's ComponentContents: a component's own text, before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    String render();

    record Literal(String text) implements ComponentContents {
        @Override
        public String render() {
            return text;
        }
    }
}
