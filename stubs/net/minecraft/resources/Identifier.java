// Stands in for the game's Identifier: a namespaced id such as minecraft:overworld.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record Identifier(String namespace, String path) {
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // Any characters pass here, while the game rejects an invalid id.
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
