// Stands in for the game's StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
