// Stands in for the game's UUIDUtil: UUIDs written as strings.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public class UUIDUtil {
    /**
     * A malformed string throws here, while the game's codec returns an error result.
     */
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
}
