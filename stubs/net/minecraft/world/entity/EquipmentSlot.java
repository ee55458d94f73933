// Stands in for the game's EquipmentSlot, in the game's order; the main hand, which nothing here uses, is left out.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.Locale;

public enum EquipmentSlot {
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    BODY,
    SADDLE;

    /**
     * An unknown name throws here, while the game's codec returns an error.
     */
    public static final Codec<EquipmentSlot> CODEC = Codec.STRING.xmap(
            name -> valueOf(name.toUpperCase(Locale.ROOT)), slot -> slot.name().toLowerCase(Locale.ROOT));
}
