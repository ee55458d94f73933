// Stands in for DataFixerUpper's DynamicOps: reads and builds the numbers, strings, lists and maps of one data format.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Formats implement the abstract methods; the defaults copy maps into a LinkedHashMap, which keeps
 * key order, and remove returns a non-map input unchanged.
 */
public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T emptyMap() {
        return createMap(Map.of());
    }

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(map -> map.containsKey(key)
                ? DataResult.success(map.get(key)) : DataResult.<T>error("No key " + key + " in " + input));
    }

    default T remove(T input, String key) {
        return getMap(input).map(map -> {
            Map<String, T> copy = new LinkedHashMap<>(map);
            copy.remove(key);
            return createMap(copy);
        }).result().orElse(input);
    }

    default DataResult<T> mergeToMap(T map, T key, T value) {
        return getMap(map).flatMap(entries -> getStringValue(key).map(name -> {
            Map<String, T> copy = new LinkedHashMap<>(entries);
            copy.put(name, value);
            return createMap(copy);
        }));
    }
}
