/*
 * Tests Util's relative time text, the Either helper's left and right paths, and findSafeBlock
 * against blocks that make a standing spot unsafe.
 */
package net.lanrora.burial_backups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import example.Host;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class UtilTest {
    @Test
    void relativeTimeFloorsToTheLargestUnit() {
        // Now sits ten weeks after the epoch so each subtraction below stays positive.
        Date now = new Date(10 * Util.WEEK);
        // Units floor: 59,999 ms gives 59 seconds and one ms short of a week gives 6 days.
        var ago = Map.of(59_999L, "59 second(s)", Util.MINUTE, "1 min(s)", Util.HOUR, "1 hour(s)", Util.DAY, "1 day(s)",
                Util.WEEK - 1, "6 day(s)", Util.WEEK, "1 week(s)");
        ago.forEach((millis, text) -> assertEquals(text, Util.relativeTime(new Date(now.getTime() - millis), now).getString()));
    }

    @Test
    void eitherCarriesOneSide() {
        Either<Integer, String> left = Either.left(2);
        Either<Integer, String> right = Either.right("no");
        // flatMapLeftAndKeep pairs the old left 2 with the new left 4, which flatten joins as "2
        // 4".
        assertEquals("2 4", left.flatMapLeftAndKeep(v -> Either.<Integer, String>left(v * 2))
                .flatten(pair -> pair.getFirst() + " " + pair.getSecond(), r -> r));
        // When the function returns a right, that right replaces the pair.
        assertEquals("stop", left.flatMapLeftAndKeep(v -> Either.<Integer, String>right("stop")).flattenToRight(pair -> "kept"));
        assertEquals("no", right.mapLeft(v -> v + 1).flattenToRight(String::valueOf));
        // On a right, flattenToLeft applies its function, so "no" becomes its length 2.
        assertEquals(2, right.flattenToLeft(String::length));
    }

    @Test
    void safeSpotNeedsClearRoomAndASturdyHarmlessFloor() {
        var level = new MinecraftServer(Path.of("world"), List.of(Host.OVERWORLD)).getLevel(Host.OVERWORLD);
        var player = new ServerPlayer(level, "Steve", new Vec3(0, 64, 0));
        var feet = new BlockPos(0, 64, 0);
        // In the fresh level the feet block is safe, and a search from 36 blocks higher still
        // returns it.
        assertEquals(feet, Util.findSafeBlock(player, level, feet).orElseThrow());
        assertEquals(feet, Util.findSafeBlock(player, level, new BlockPos(0, 100, 0)).orElseThrow());
        var obstacles = List.of(Map.entry(feet, Blocks.WATER), Map.entry(feet, Blocks.FIRE),
                Map.entry(new BlockPos(0, 65, 0), Blocks.STONE), Map.entry(new BlockPos(0, 63, 0), Blocks.MAGMA_BLOCK));
        // Each obstacle alone pushes the result to another block at the same height, and is undone
        // before the next.
        for (var obstacle : obstacles) {
            BlockState before = level.getBlockState(obstacle.getKey());
            level.setBlock(obstacle.getKey(), obstacle.getValue().defaultBlockState());
            var found = Util.findSafeBlock(player, level, feet).orElseThrow();
            assertNotEquals(feet, found, obstacle.getValue().name());
            assertEquals(64, found.getY());
            level.setBlock(obstacle.getKey(), before);
        }
    }
}
