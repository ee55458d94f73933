// Stands in for the game's ComponentSerialization: a component's text or translation, arguments and siblings as data (not its style).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.contents.TranslatableContents;

public class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            // Reads only a map, while the game's codec also takes a bare string as literal text.
            return ops.getMap(input).map(map -> {
                MutableComponent component = map.containsKey("translate")
                        ? Component.translatable(Codec.STRING.parse(ops, map.get("translate")).getOrThrow(),
                                components(ops, map.get("with")).toArray())
                        : Component.literal(Codec.STRING.parse(ops, map.get("text")).getOrThrow());
                components(ops, map.get("extra")).forEach(component::append);
                return new Pair<>(component, input);
            });
        }

        private <T> List<Component> components(DynamicOps<T> ops, T list) {
            return list == null ? List.of() : listOf().parse(ops, list).getOrThrow();
        }

        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            Map<String, T> map = new LinkedHashMap<>();
            if (input.getContents() instanceof TranslatableContents translatable) {
                map.put("translate", ops.createString(translatable.getKey()));
                // Every argument that is not a component becomes literal text, so a number comes
                // back as text, while the game keeps plain numbers and booleans as they are.
                map.put("with", listOf().encodeStart(ops, Arrays.stream(translatable.getArgs())
                        .map(a -> a instanceof Component c ? c : Component.literal(String.valueOf(a))).toList()).getOrThrow());
            } else {
                map.put("text", ops.createString(input.getContents().render()));
            }
            if (!input.getSiblings().isEmpty()) {
                map.put("extra", listOf().encodeStart(ops, input.getSiblings()).getOrThrow());
            }
            return DataResult.success(ops.createMap(map));
        }
    };
}
