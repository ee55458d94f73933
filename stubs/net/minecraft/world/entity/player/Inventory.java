// Stands in for the game's Inventory: 36 main slots, then the equipment slots of EQUIPMENT_SLOT_MAPPING.
package net.minecraft.world.entity.player;

import it.unimi.dsi.fastutil.ints.Int2ObjectArrayMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final Int2ObjectMap<EquipmentSlot> EQUIPMENT_SLOT_MAPPING = new Int2ObjectArrayMap<>(
            new int[] {36, 37, 38, 39, 40, 41, 42},
            new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD,
                    EquipmentSlot.OFFHAND, EquipmentSlot.BODY, EquipmentSlot.SADDLE});

    private final ItemStack[] items = new ItemStack[43];

    public Inventory() {
        clearContent();
    }

    public List<ItemStack> getNonEquipmentItems() {
        return Arrays.asList(items).subList(0, INVENTORY_SIZE);
    }

    /**
     * Reads the array directly, so a slot outside 0 to 42 throws here, where the game's Inventory
     * gives ItemStack.EMPTY for unmapped slots above 35.
     */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
