// Stands in for the game's References: the data types its fixer upgrades.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public class References {
    public static final DSL.TypeReference TEXT_COMPONENT = () -> "text_component";
    public static final DSL.TypeReference ITEM_STACK = () -> "item_stack";
}
