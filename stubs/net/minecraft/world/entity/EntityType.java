// Stands in for the game's EntityType: a kind of entity with its height and the blocks that hurt it.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public record EntityType<T>(float height) {
    public static final EntityType<Player> PLAYER = new EntityType<>(1.8F);

    public boolean isBlockDangerous(BlockState state) {
        return state.block().dangerous();
    }
}
