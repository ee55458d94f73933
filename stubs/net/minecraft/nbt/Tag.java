// Stands in for the game's Tag: one node of a tag tree.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
