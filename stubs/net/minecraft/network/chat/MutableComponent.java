// Stands in for the game's MutableComponent: a component that takes siblings and a style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style, while the game's withStyle lays the given style over the current
     * one and keeps what it leaves unset.
     */
    public MutableComponent withStyle(Style style) {
        return setStyle(style);
    }
}
