// Stands in for the game's BlockPos: the position of one block.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(Vec3 vec) {
        return new BlockPos((int) Math.floor(vec.x), (int) Math.floor(vec.y), (int) Math.floor(vec.z));
    }

    /**
     * Every position within the given distance on each axis, nearest by Manhattan distance first.
     */
    public static Stream<BlockPos> withinManhattanStream(BlockPos center, int maxX, int maxY, int maxZ) {
        // Builds a new BlockPos for each position, where the game hands out one reused mutable
        // cursor that callers must copy before keeping.
        return IntStream.rangeClosed(0, maxX + maxY + maxZ).boxed().flatMap(distance ->
                IntStream.rangeClosed(-maxX, maxX).boxed().flatMap(dx ->
                        IntStream.rangeClosed(-maxY, maxY).filter(dy -> Math.abs(dx) + Math.abs(dy) <= distance).boxed()
                                .flatMap(dy -> {
                                    int dz = distance - Math.abs(dx) - Math.abs(dy);
                                    BlockPos pos = new BlockPos(center.x + dx, center.y + dy, center.z + dz);
                                    return dz > maxZ ? Stream.empty() : dz == 0 ? Stream.of(pos)
                                            : Stream.of(pos, new BlockPos(center.x + dx, center.y + dy, center.z - dz));
                                })));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(BlockPos pos) {
            x = pos.x;
            y = pos.y;
            z = pos.z;
            return this;
        }

        public MutableBlockPos setWithOffset(BlockPos pos, Direction direction) {
            set(pos);
            y += direction.getStepY();
            return this;
        }
    }
}
