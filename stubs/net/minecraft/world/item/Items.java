// Stands in for the game's Items.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Items {
    public static final Item AIR = new Item(Identifier.parse("minecraft:air"));
    public static final Item PLAYER_HEAD = new Item(Identifier.parse("minecraft:player_head"));
}
