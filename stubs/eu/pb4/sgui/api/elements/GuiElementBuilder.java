// Stands in for sgui's GuiElementBuilder: a slot's item with a name, lore and the owner of a head.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * from copies the stack, and build freezes the lore gathered so far into a SimpleGuiElement.
 */
public class GuiElementBuilder {
    private final ItemStack item;
    private final List<Component> lore = new ArrayList<>();
    private Component name;
    private UUID profile;

    private GuiElementBuilder(ItemStack item) {
        this.item = item;
    }

    public static GuiElementBuilder from(ItemStack stack) {
        return new GuiElementBuilder(stack.copy());
    }

    public GuiElementBuilder setProfile(UUID profile) {
        this.profile = profile;
        return this;
    }

    public GuiElementBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public GuiElementBuilder addLoreLine(Component line) {
        lore.add(line);
        return this;
    }

    public SimpleGuiElement build() {
        return new SimpleGuiElement(item, name, List.copyOf(lore), profile);
    }
}
