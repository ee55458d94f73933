// Stands in for the game's CompoundTag: named tags.
package net.minecraft.nbt;

import java.util.Map;

public record CompoundTag(Map<String, Tag> tags) implements Tag {
}
