// Stands in for DataFixerUpper's DataResult: a value, or the error that stopped it.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The factories build either a value or a message; map, flatMap and all pass the first error on,
 * and no partial result survives an error, unlike DFU's DataResult.
 */
public record DataResult<R>(Optional<R> result, Optional<String> error) {
    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result), Optional.empty());
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(Optional.empty(), Optional.of(message));
    }

    /**
     * All the values, or the first error among them.
     */
    public static <R> DataResult<List<R>> all(Stream<DataResult<R>> results) {
        List<R> values = new ArrayList<>();
        for (DataResult<R> result : (Iterable<DataResult<R>>) results::iterator) {
            if (result.isError()) {
                return error(result.error.get());
            }
            values.add(result.result.get());
        }
        return success(values);
    }

    public boolean isError() {
        return error.isPresent();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isError() ? error(error.get()) : DataResult.<T>success(function.apply(result.get()));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return isError() ? error(error.get()) : function.apply(result.get());
    }

    public R getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error.get()));
    }
}
