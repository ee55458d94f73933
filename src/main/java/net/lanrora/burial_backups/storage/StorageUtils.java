/*
 * Shared load and save helpers for the death stores, working on compressed NBT files through
 * registry-aware NbtOps. versionedCodec wraps a codec so that encoding stamps the vanilla and mod
 * data versions into the top-level map. Decoding reads and strips those two fields and passes the
 * rest through a fixer before the inner codec sees it. loadFromPath reads and decodes a file; on a
 * read or decode failure it first copies the file aside with createBackup and then returns the
 * caller's fallback. saveToPath encodes the data and overwrites the file, logging errors instead
 * of throwing them.
 */
package net.lanrora.burial_backups.storage;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.SharedConstants;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.lanrora.burial_backups.BurialBackups;
import net.lanrora.burial_backups.ModDataFixer;

class StorageUtils
{
    /**
     * Key for the mod's own format version, stored beside vanilla's DataVersion key in the same
     * map.
     */
    public static final String MOD_DATA_VERSION_TAG = "ModDataVersion";

    private StorageUtils() {}

    /**
     * Creates a codec from an existing codec. This added codec handles versions numbers associated with the data.
     * This allows backwards compatibility to be maintained when death data format changes.
     */
    public static <A> Codec<A> versionedCodec(final Codec<A> codec, final ModDataFixer.DualDataFixer fixer)
    {
        // The version fields exist only in the serialized form and never in A; this codec adds
        // them on encode and removes them on decode around the wrapped codec.
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input)
            {
                // A missing or non-numeric DataVersion falls back to the running game's data
                // version, because result() turns any error into an empty Optional.
                int vanillaDataVersion =
                    ops.get(input, "DataVersion")
                    .flatMap(ops::getNumberValue)
                    .map(Number::intValue)
                    .result()
                    // if vanilla version is missing, assume latest
                    .orElse(SharedConstants.getCurrentVersion().dataVersion().version());

                // Data without the tag is handed to the fixer as mod version 1.
                int modDataVersion =
                    ops.get(input, MOD_DATA_VERSION_TAG)
                    .flatMap(ops::getNumberValue)
                    .map(Number::intValue)
                    .result()
                    // if mod version is missing, assume old
                    .orElse(1);

                // Both version keys are removed before fixing, so the inner codec never sees them;
                // the fixer gets the two versions as separate arguments instead.
                Dynamic<T> withoutVersion = new Dynamic<>(ops, ops.remove(ops.remove(input, "DataVersion"), MOD_DATA_VERSION_TAG));
                Dynamic<T> fixedData = fixer.fix(withoutVersion, vanillaDataVersion, modDataVersion);

                return codec.decode(fixedData);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix)
            {
                // mergeToMap needs the inner output to be a map; any other value becomes an error
                // result, which saveToPath logs.
                return codec.encode(input, ops, prefix)
                    .flatMap(obj -> ops.mergeToMap(obj, ops.createString("DataVersion"), ops.createInt(SharedConstants.getCurrentVersion().dataVersion().version())))
                    .flatMap(obj -> ops.mergeToMap(obj, ops.createString(MOD_DATA_VERSION_TAG), ops.createInt(BurialBackups.MOD_DATA_VERSION)));
            }
        };
    }

    /**
     * Loads an NBT tag from disk and decodes it with the codec.
     */
    public static <T, A> T loadFromPath(Path storagePath, Codec<A> codec, HolderLookup.Provider registryProvider, BiFunction<A, Path, T> onSuccess, Function<Path, T> onFail)
    {
        CompoundTag tag;
        try
        {
            // NbtAccounter limits the accounted size of the read to 1024 * 1024 * 100 =
            // 104,857,600 bytes.
            tag = NbtIo.readCompressed(storagePath, NbtAccounter.create(1024L * 1024L * 100L));
        }
        catch (IOException e)
        {
            // A file that does not exist also ends up here; createBackup then returns without
            // copying, and the caller gets its empty fallback.
            createBackup(storagePath);
            return onFail.apply(storagePath);
        }

        // The registry-aware ops let codecs that refer to registry entries resolve them against
        // the given provider.
        RegistryOps<Tag> ops = registryProvider.createSerializationContext(NbtOps.INSTANCE);
        DataResult<A> output = codec.parse(ops, tag);

        if (output.isError())
        {
            BurialBackups.LOGGER.error("failed to read burial backups data at {}\n{}", storagePath, output.error().orElseThrow());
            createBackup(storagePath);
            return onFail.apply(storagePath);
        }

        // getOrThrow cannot throw here, because the error case has already returned.
        return onSuccess.apply(output.getOrThrow(), storagePath);
    }

    /**
     * Copies the passed file to a numbered backup file. This is utilized when reading or deserialization fails.
     */
    private static void createBackup(Path path)
    {
        if (!path.toFile().exists())
            return;

        String fileName = path.toFile().getName();
        Path parent = path.getParent();

        // Tries the suffixes .0 through .998 and copies to the first free one; for example, with
        // deaths.dat.0 already present, the copy goes to deaths.dat.1.
        for (int i = 0; i < 999; i++)
        {
            Path backupPath = parent.resolve(fileName + "." + i);

            if (!backupPath.toFile().exists())
            {
                try
                {
                    Files.copy(path, backupPath);
                    BurialBackups.LOGGER.warn("failed to load backups data; old version has been copied to {}", backupPath);
                }
                catch (IOException e)
                {
                    BurialBackups.LOGGER.error("failed to create backup for old data. it may be lost!", e);
                }
                // Returns after the first free name even if the copy failed, so only one copy is
                // attempted.
                return;
            }
        }

        // Reached only when all 999 backup names are taken.
        BurialBackups.LOGGER.error("failed to create backup for old data. it may be lost!");
    }

    /**
     * Turn an object into an NBT representation, then write it to disk.
     */
    public static <A> void saveToPath(A data, Path storagePath, Codec<A> codec, HolderLookup.Provider registryProvider)
    {
        RegistryOps<Tag> ops = registryProvider.createSerializationContext(NbtOps.INSTANCE);
        // encodeStart begins from the ops' empty value, so the version keys are merged into a
        // fresh map.
        DataResult<Tag> nbt = codec.encodeStart(ops, data);

        if (nbt.isError())
        {
            BurialBackups.LOGGER.error("failed to write burial backups data\n{}", nbt.error().orElseThrow());
            return;
        }

        try
        {
            // The encoded value is a map, since a versioned codec only succeeds by merging into
            // one; it replaces the whole file.
            NbtIo.writeCompressed((CompoundTag)nbt.getOrThrow(), storagePath);
        }
        catch (IOException e)
        {
            BurialBackups.LOGGER.error("failed to write burial backups data to {}", storagePath, e);
        }
    }
}
