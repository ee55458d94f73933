// Stands in for DataFixerUpper's Codec: turns values into the data of any DynamicOps format and back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface Codec<A> {
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    /**
     * Ignores the prefix, where DFU merges the string into it.
     */
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(value -> new Pair<>(value, input));
        }

        @Override
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createString(input));
        }
    };

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /**
     * Every kind is written through createNumeric and the prefix is dropped; DFU uses createInt,
     * createLong, createFloat or createDouble and merges into the prefix.
     */
    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(value -> new Pair<>(convert.apply(value), input));
            }

            @Override
            public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
                return DataResult.success(ops.createNumeric(input));
            }
        };
    }

    /**
     * A value that breaks a conversion inside the codec decodes to an error, as a malformed one does.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        // DFU's parse has no such catch, so an exception there escapes the call.
        try {
            return decode(ops, input).map(Pair::getFirst);
        } catch (RuntimeException e) {
            return DataResult.error(e.toString());
        }
    }

    default <T> DataResult<Pair<A, T>> decode(Dynamic<T> input) {
        return decode(input.getOps(), input.getValue());
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        // Encoding starts from emptyMap here; DFU starts from ops.empty().
        return encode(input, ops, ops.emptyMap());
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return codec.decode(ops, input).map(pair -> new Pair<S, T>(to.apply(pair.getFirst()), input));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return codec.encode(from.apply(input), ops, prefix);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input)
                        .flatMap(values -> DataResult.all(values.map(value -> codec.parse(ops, value))))
                        .map(list -> new Pair<>(list, input));
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                return DataResult.all(input.stream().map(value -> codec.encodeStart(ops, value)))
                        .map(list -> ops.createList(list.stream()));
            }
        };
    }

    /**
     * Keys are written as the strings their codec encodes them to.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                // Keys are decoded only from their string form; DFU decodes them from the key
                // element as it is.
                return ops.getMap(input)
                        .flatMap(map -> DataResult.all(map.entrySet().stream().map(e -> keyCodec
                                .parse(ops, ops.createString(e.getKey()))
                                .flatMap(key -> elementCodec.parse(ops, e.getValue()).map(value -> Map.entry(key, value))))))
                        .map(entries -> new Pair<>(entries.stream()
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)), input));
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                return DataResult.all(input.entrySet().stream().map(e -> keyCodec.encodeStart(ops, e.getKey())
                                .flatMap(ops::getStringValue)
                                .flatMap(key -> elementCodec.encodeStart(ops, e.getValue()).map(value -> Map.entry(key, value)))))
                        .map(entries -> ops.createMap(entries.stream()
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return ops.get(map, name).flatMap(value -> codec.parse(ops, value));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) {
                return codec.encodeStart(ops, input).flatMap(value -> ops.mergeToMap(map, ops.createString(name), value));
            }
        };
    }
}
