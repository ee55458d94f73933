// Stands in for the game's Block: a kind of block with the properties that the search for a safe spot reads.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String name, boolean solid, boolean dangerous, boolean fluid) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
