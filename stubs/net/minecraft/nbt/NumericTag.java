// Stands in for the game's numeric tags (int, long, float, double), keeping the number's own type.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
}
