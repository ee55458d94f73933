// Stands in for the game's HolderLookup: the registries that codecs may read while they run.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public interface HolderLookup {
    interface Provider {
        default <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) {
            return new RegistryOps<>(ops);
        }
    }
}
