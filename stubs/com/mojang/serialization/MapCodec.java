// Stands in for DataFixerUpper's MapCodec: fields read from a map and merged into one.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * codec() adapts it to a Codec whose decode pairs the value with the whole input as remainder.
 */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        MapCodec<A> mapCodec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return mapCodec.decode(ops, input).map(value -> new Pair<>(value, input));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return mapCodec.encode(input, ops, prefix);
            }
        };
    }
}
