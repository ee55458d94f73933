// Stands in for the game's BlockState: a block's collision, sturdy faces and fluid (a solid block is a full cube).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block == other;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos, CollisionContext context) {
        return new VoxelShape(!block.solid());
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction direction) {
        return block.solid();
    }

    public FluidState getFluidState() {
        return new FluidState(!block.fluid());
    }
}
