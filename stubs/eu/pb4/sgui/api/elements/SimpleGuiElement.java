// Stands in for sgui's SimpleGuiElement: what one slot of a GUI shows.
package eu.pb4.sgui.api.elements;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public record SimpleGuiElement(ItemStack item, @Nullable Component name, List<Component> lore, @Nullable UUID profile) {
    public static final SimpleGuiElement EMPTY = new SimpleGuiElement(ItemStack.EMPTY, null, List.of(), null);
}
