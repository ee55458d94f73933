// Stands in for the game's Relative: which teleport coordinates are relative (the code passes none).
package net.minecraft.world.entity;

public enum Relative {
}
