/*
 * Keeps a per-server list of deaths on the client, one compressed NBT file per server address,
 * read and written through StorageUtils with the versioned CODEC. Both get and add do their file
 * work on the game's IO pool: get completes a future with a freshly loaded instance, while add
 * loads the file again, appends the death and writes the whole list back. No instance is kept
 * between calls. Loading and saving both need the current client level for its registry access;
 * without one, load yields an empty store and the save is skipped.
 */
package net.lanrora.burial_backups.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.Util;
import net.lanrora.burial_backups.BurialBackups;
import net.lanrora.burial_backups.Death;
import net.lanrora.burial_backups.ModDataFixer;

/**
 * Stores death information from multiplayer servers.
 * To load data from a server, get an instance using `get`.
 */
@Environment(EnvType.CLIENT)
public class ClientStorage
{
    /**
     * Wraps the one-field record codec so that saved data carries the vanilla and mod data
     * versions, and older data goes through ModDataFixer.clientDataFixer before it is decoded.
     */
    public static final Codec<ClientDeathData> CODEC = StorageUtils.versionedCodec(
        RecordCodecBuilder.create(instance ->
            instance.group(
                Death.CODEC.listOf().fieldOf("deaths").forGetter(ClientDeathData::deaths)
            ).apply(instance, ClientDeathData::new)
        ),
        ModDataFixer::clientDataFixer
    );

    /**
     * Holds deaths in file order, with each new one appended at the end.
     */
    private final List<Death> deaths = new ArrayList<>();
    private final Path path;

    public ClientStorage(Path path)
    {
        this.path = path;
    }

    /**
     * Serves as the success callback of loadFromPath; the decoded list is copied in with its order
     * kept.
     */
    private ClientStorage(ClientDeathData data, Path storagePath)
    {
        this(storagePath);
        deaths.addAll(data.deaths);
    }

    /**
     * Loads the storage for a server from disk. Cannot be used until it resolves!
     */
    public static CompletableFuture<ClientStorage> get(ServerData serverData)
    {
        CompletableFuture<ClientStorage> fut = new CompletableFuture<>();
        Util.ioPool().execute(() -> fut.complete(load(serverData)));
        return fut;
    }

    public static void add(ServerData serverData, Death death)
    {
        // Each add reads the file anew, so what gets saved is whatever is on disk plus this one
        // death.
        Util.ioPool().execute(() -> {
            ClientStorage storage = load(serverData);
            storage.addAndSave(death);
        });

    }

    private static ClientStorage load(ServerData serverData)
    {
        File deathsPath = new File(Minecraft.getInstance().gameDirectory, "deaths_remote");
        // The file name is the server address, with ':' as '_' since Windows allows no ':' in it,
        // so each server address gets its own file.
        Path storagePath = new File(deathsPath, serverData.ip.replace(':', '_') + ".dat").toPath();
        // A missing file makes the read fail, which leads to an empty store; creating the folder
        // here lets the later save write the file.
        deathsPath.mkdirs();

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null)
        {
            BurialBackups.LOGGER.error("can't load when not in level");
            return new ClientStorage(storagePath);
        }

        // ClientStorage::new is passed twice: the two-argument constructor takes the decoded data,
        // and the one-argument one builds an empty store when reading or decoding fails.
        return StorageUtils.loadFromPath(
            storagePath,
            CODEC,
            level.registryAccess(),
            ClientStorage::new,
            ClientStorage::new
        );
    }

    private void addAndSave(Death death)
    {
        // The death is appended before the level check, so when there is no level the list changes
        // only in memory and the file stays as it was.
        deaths.add(death);

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null)
        {
            BurialBackups.LOGGER.error("can't save when not in level");
            return;
        }

        // The whole list is encoded and overwrites the file, not just the new death.
        StorageUtils.saveToPath(new ClientDeathData(deaths), path, CODEC, level.registryAccess());
    }

    public record ClientDeathData(List<Death> deaths)
    {}
}
