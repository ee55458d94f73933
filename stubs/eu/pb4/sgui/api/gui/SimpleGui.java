// Stands in for sgui's SimpleGui: a server-side container screen of slots, shown to one player.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.SimpleGuiElement;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The slot count comes from the menu type; manipulatePlayerSlots is ignored, and open only sets
 * the player's containerMenu, unlike sgui, which sends the screen to the client.
 */
public class SimpleGui {
    private final ServerPlayer player;
    private final SimpleGuiElement[] slots;
    private Component title;

    public SimpleGui(MenuType<?> type, ServerPlayer player, boolean manipulatePlayerSlots) {
        this.player = player;
        this.slots = new SimpleGuiElement[type.slots()];
    }

    public Component getTitle() {
        return title;
    }

    public void setTitle(Component title) {
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public SimpleGuiElement getSlot(int index) {
        return slots[index];
    }

    public void setSlot(int index, GuiElementBuilder element) {
        slots[index] = element.build();
    }

    public boolean addSlot(ItemStack stack) {
        return addSlot(new SimpleGuiElement(stack, null, List.of(), null));
    }

    /**
     * Fills the first slot that holds nothing yet.
     */
    public boolean addSlot(SimpleGuiElement element) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = element;
                return true;
            }
        }
        return false;
    }

    public boolean open() {
        player.containerMenu = this;
        return true;
    }
}
