// Stands in for the game's RegistryOps: another format's ops, through which codecs may read the registries.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Only forwards to the wrapped ops, while the game's RegistryOps also carries registry lookups for
 * codecs to use.
 */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    public RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public T createMap(Map<String, T> map) {
        return delegate.createMap(map);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    @Override
    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }
}
