// Stands in for the game's TranslatableContents: a translation key, rendered in English from the lang files on the class path.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import org.jetbrains.annotations.Nullable;

public class TranslatableContents implements ComponentContents {
    private static Map<String, String> english;

    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * As in the game, a key with no translation shows as itself, and so does one whose
     * translation does not fit its arguments.
     */
    @Override
    public String render() {
        String format = english().getOrDefault(key, fallback != null ? fallback : key);
        try {
            // Formats by Java's rules; the game's own parser accepts only %s, %n$s and %%.
            return String.format(format, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray());
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> english() {
        if (english == null) {
            english = new HashMap<>();
            try {
                for (URL assets : Collections.list(TranslatableContents.class.getClassLoader().getResources("assets"))) {
                    try (var namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path lang : namespaces.map(n -> n.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            english.putAll(new Gson().fromJson(Files.readString(lang), Map.class));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return english;
    }
}
