// Stands in for the game's VoxelShape: here only whether a shape is empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
