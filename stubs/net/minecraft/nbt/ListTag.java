// Stands in for the game's ListTag: tags in order.
package net.minecraft.nbt;

import java.util.List;

public record ListTag(List<Tag> tags) implements Tag {
}
