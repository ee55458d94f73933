/*
 * Gathers static helpers. relativeTime picks a single unit for an elapsed span, and
 * clearHoverAndClickEvents rebuilds a chat component tree without click or hover events.
 * findSafeBlock searches near a position for a spot where an entity can stand, and nameAndId wraps
 * the player's own accessor.
 */
package net.lanrora.burial_backups;

import java.util.Arrays;
import java.util.Date;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.CollisionContext;

public class Util {
    private Util() {}

    /**
     * Milliseconds, matching Date.getTime, so each constant builds on the one before it.
     */
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;

    public static Component relativeTime(Date date) {
        return relativeTime(date, new Date());
    }

    /**
     * Integer division truncates to the largest unit that fits, e.g. a diff of 90000 ms is at
     * least MINUTE but below HOUR, so it shows as 1 minute; a date in the future gives a negative
     * diff and lands in the seconds branch.
     */
    public static Component relativeTime(Date date, Date now) {
        long diff = now.getTime() - date.getTime();
        if (diff < MINUTE)
            return Component.translatable("burial_backups.relative_time.seconds", diff / SECOND);
        if (diff < HOUR)
            return CommonComponents.minutes(diff / MINUTE);
        if (diff < DAY)
            return CommonComponents.hours(diff / HOUR);
        if (diff < WEEK)
            return CommonComponents.days(diff / DAY);
        return Component.translatable("burial_backups.relative_time.weeks", diff / WEEK);
    }

    @SuppressWarnings("DataFlowIssue")
    public static MutableComponent clearHoverAndClickEvents(Component component) {
        // Component arguments of a translatable text are cleaned recursively, since they can carry
        // their own events; non-component arguments are copied as they are.
        var newComp = MutableComponent.create(component.getContents() instanceof TranslatableContents t ?
                new TranslatableContents(
                        t.getKey(),
                        t.getFallback(),
                        Arrays.stream(t.getArgs())
                                .map(a -> a instanceof Component c ? clearHoverAndClickEvents(c) : a)
                                .toArray()
                ) : component.getContents()
        )
                .setStyle(component
                        .getStyle()
                        .withClickEvent(null)
                        .withHoverEvent(null));
        // Siblings are cleaned the same way and appended in their original order.
        component.getSiblings().forEach(c -> newComp.append(clearHoverAndClickEvents(c)));
        return newComp;
    }

    /**
     * Returns the first position within Manhattan distances 64, 48 and 64 of rootPos that fits the
     * entity. The checked column, as tall as the entity's rounded-up height, must be free of
     * fluid, water, dangerous blocks and collision, and the block below must be non-dangerous with
     * a sturdy top face. The mutable positions are shared by every filter call, so the stream has
     * to stay sequential.
     */
    public static Optional<BlockPos> findSafeBlock(Entity entity, ServerLevel level, BlockPos rootPos) {
        var below = new BlockPos.MutableBlockPos();
        var check = new BlockPos.MutableBlockPos();
        var collisionCtx = CollisionContext.of(entity);
        var entityType = entity.getType();
        // how many blocks to check
        // if bb="0.6x1.8x0.6" -> blocksToCheck=2
        int blocksToCheck = (int) Math.ceil(entity.getBbHeight());
        return BlockPos.withinManhattanStream(rootPos, 64, 48, 64)
                .filter(pos -> {
                    check.set(pos);
                    // if current or next block do not have collision.. etc
                    for (int i = 0; i < blocksToCheck; i++) {
                        var state = level.getBlockState(check);
                        if (state.is(Blocks.WATER) || !level.getFluidState(check).isEmpty() || entityType.isBlockDangerous(state) || !state.getCollisionShape(level, check, collisionCtx).isEmpty())
                            return false;
                        // Moves the check one block up for the next part of the entity's height.
                        check.setWithOffset(check, Direction.UP);
                    }
                    // and block below does, then it's good
                    below.setWithOffset(pos, Direction.DOWN);
                    var belowState = level.getBlockState(below);
                    return !entityType.isBlockDangerous(belowState)
                            && belowState.isFaceSturdy(level, below, Direction.UP);
                })
                .findAny();
    }

    public static NameAndId nameAndId(ServerPlayer player) {
        // Uses the player's own name-and-UUID accessor.
        return player.nameAndId();
    }
}
