// Stands in for the game's NbtIo: a compound tag in a gzip file (as serialized Java objects, not the game's format).
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        // Checks the compressed file size; the game counts bytes while reading.
        if (Files.size(path) > accounter.quota()) {
            throw new IOException("Tried to read a tag that was too big: " + path);
        }
        try (var in = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException(e);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (var out = new ObjectOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeObject(tag);
        }
    }
}
