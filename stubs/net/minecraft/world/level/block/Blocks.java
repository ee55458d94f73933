// Stands in for the game's Blocks: the ground, the fluids and the blocks that hurt a player.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", false, false, false);
    public static final Block STONE = new Block("stone", true, false, false);
    public static final Block WATER = new Block("water", false, false, true);
    public static final Block LAVA = new Block("lava", false, true, true);
    public static final Block FIRE = new Block("fire", false, true, false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, true, false);
    public static final Block CACTUS = new Block("cactus", true, true, false);
}
