/*
 * Holds a value of one of two types, with exactly one side set. mapLeft, flatMapLeft and
 * flatMapLeftAndKeep transform a left value and pass a right value through unchanged, so a chain
 * stops at the first right. The flatten methods collapse either side into one result.
 */
package net.lanrora.burial_backups;

import com.mojang.datafixers.util.Pair;

import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Either<L, R> {
    // only one side is nonnull
    @Nullable
    private final L left;
    @Nullable
    private final R right;

    private Either(@Nullable L left, @Nullable R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(@NotNull L left) {
        return new Either<>(left, null);
    }

    public static <L, R> Either<L, R> right(@NotNull R right) {
        return new Either<>(null, right);
    }

    public <NEW> Either<NEW, R> mapLeft(Function<L, NEW> fn) {
        // requireNonNull on the right throws if both sides were null, which only happens if a
        // factory was given null.
        return left != null ? left(fn.apply(left)) : right(Objects.requireNonNull(right));
    }

    public <NEW> Either<NEW, R> flatMapLeft(Function<L, Either<NEW, R>> fn) {
        return left != null ? fn.apply(left) : right(Objects.requireNonNull(right));
    }

    /**
     * Keeps the original left next to the new one: left(a) with fn returning left(b) gives
     * left(Pair(a, b)), while a right from either step is passed through.
     */
    public <NEW> Either<Pair<L, NEW>, R> flatMapLeftAndKeep(Function<L, Either<NEW, R>> fn) {
        return flatMapLeft(fn).mapLeft(value -> new Pair<>(this.left, value));
    }

    public <OUT> OUT flatten(Function<L, OUT> reduceLeft, Function<R, OUT> reduceRight) {
        // The choice rests on left being non-null; a right side is assumed whenever left is null.
        return left != null ? reduceLeft.apply(left) : reduceRight.apply(right);
    }

    public L flattenToLeft(Function<R, L> reduceRight) {
        return left != null ? left : reduceRight.apply(right);
    }

    public R flattenToRight(Function<L, R> reduceLeft) {
        return left != null ? reduceLeft.apply(left) : right;
    }
}
