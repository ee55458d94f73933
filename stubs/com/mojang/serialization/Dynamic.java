// Stands in for DataFixerUpper's Dynamic: a value together with the ops that read it.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Wraps one value with its ops; update and renameField return this Dynamic unchanged when the
 * field is absent or the value is no map, and createMap throws on any key that is not a string.
 */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    private Dynamic<T> wrap(T other) {
        return new Dynamic<>(ops, other);
    }

    /**
     * Unchanged when the field is missing.
     */
    public Dynamic<T> update(String key, Function<Dynamic<T>, Dynamic<T>> function) {
        return ops.get(value, key)
                .flatMap(field -> ops.mergeToMap(value, ops.createString(key), function.apply(wrap(field)).value))
                .result().map(this::wrap).orElse(this);
    }

    public Dynamic<T> renameField(String oldKey, String newKey) {
        return ops.get(value, oldKey)
                .flatMap(field -> ops.mergeToMap(ops.remove(value, oldKey), ops.createString(newKey), field))
                .result().map(this::wrap).orElse(this);
    }

    public DataResult<Stream<Pair<Dynamic<T>, Dynamic<T>>>> asMapOpt() {
        return ops.getMap(value).map(map -> map.entrySet().stream()
                .map(e -> new Pair<>(wrap(ops.createString(e.getKey())), wrap(e.getValue()))));
    }

    public DataResult<Stream<Dynamic<T>>> asStreamOpt() {
        return ops.getStream(value).map(stream -> stream.map(this::wrap));
    }

    public Dynamic<T> createMap(Map<Dynamic<T>, Dynamic<T>> map) {
        Map<String, T> entries = new LinkedHashMap<>();
        map.forEach((key, field) -> entries.put(ops.getStringValue(key.value).getOrThrow(), field.value));
        return wrap(ops.createMap(entries));
    }

    public Dynamic<T> createList(Stream<Dynamic<T>> values) {
        return wrap(ops.createList(values.map(d -> d.value)));
    }
}
