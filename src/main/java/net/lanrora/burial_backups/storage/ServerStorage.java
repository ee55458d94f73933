package net.lanrora.burial_backups.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.lanrora.burial_backups.BurialBackups;
import net.lanrora.burial_backups.Death;
import net.lanrora.burial_backups.ModDataFixer;

import org.jetbrains.annotations.Nullable;

/**
 * Stores death information of a server's world.
 * Only one instance is kept at a time.
 */
public class ServerStorage
{
    public static final Codec<ServerDeathData> CODEC = StorageUtils.versionedCodec(
        RecordCodecBuilder.create(instance ->
            instance.group(
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Death.CODEC.listOf()).fieldOf("deaths").forGetter(ServerDeathData::deaths)
            ).apply(instance, ServerDeathData::new)
        ),
        ModDataFixer::serverDataFixer
    );
    @Nullable
    private static CompletableFuture<ServerStorage> INSTANCE;
    @Nullable
    private static MinecraftServer INSTANCE_SERVER;

    private final Map<UUID, List<Death>> deaths = new HashMap<>();
    private final Path path;

    private ServerStorage(Path storagePath)
    {
        this.path = storagePath;
    }

    private ServerStorage(ServerDeathData data, Path storagePath)
    {
        this(storagePath);

        for (var entry : data.deaths().entrySet())
        {
            // Lists are stored newest first, and addWithoutSave prepends, so walking each list in
            // reverse rebuilds the same newest-first order.
            entry.getValue().reversed().forEach(d -> addWithoutSave(entry.getKey(), d));
        }
    }

    /**
     * Loads the server's storage instance from disk. Cannot be used until it resolves!
     */
    public static CompletableFuture<ServerStorage> get(MinecraftServer server)
    {
        // A new load starts when there is no instance yet or the cached server's connection has
        // stopped, so a fresh world gets its own storage while a running server reuses the cached
        // future.
        if (ServerStorage.INSTANCE == null || ServerStorage.INSTANCE_SERVER == null || !ServerStorage.INSTANCE_SERVER.getConnection().running)
        {
            CompletableFuture<ServerStorage> future = new CompletableFuture<>();
            ServerStorage.INSTANCE = future;
            ServerStorage.INSTANCE_SERVER = server;
            // The task completes the future made here, even if a newer load has replaced INSTANCE.
            Util.ioPool().execute(() -> {
                Path storagePath = server.storageSource.getLevelDirectory().path().resolve("burial_backups.dat");

                future.complete(StorageUtils.loadFromPath(
                    storagePath,
                    CODEC,
                    server.registryAccess(),
                    ServerStorage::new,
                    ServerStorage::new
                ));
            });
        }

        return INSTANCE;
    }

    public static ServerStorage getSync(MinecraftServer server)
    {
        try
        {
            // Blocks the caller until the IO-pool load finishes; a failed load is rethrown
            // unchecked.
            return get(server).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            BurialBackups.LOGGER.error("failed to load server storage", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets all deaths associated with a player.
     */
    public static List<Death> getDeaths(MinecraftServer server, UUID playerUUID)
    {
        // Returns the live list for a known player, or an immutable empty list for an unknown one.
        return ServerStorage.getSync(server).get(playerUUID);
    }

    /**
     * Gets a death by index.
     * @param server The server instance to read.
     * @param playerUUID The UUID of the player whose deaths to fetch.
     * @param deathId The death number to fetch, starting at 0 (most recent).
     */
    public static Optional<Death> getDeath(MinecraftServer server, UUID playerUUID, int deathId)
    {
        List<Death> deaths = getDeaths(server, playerUUID);

        // Index 0 is the most recent death. Negative indices are not checked and make the list
        // throw.
        if (deathId >= deaths.size())
        {
            return Optional.empty();
        }

        return Optional.of(deaths.get(deathId));
    }

    public void save(MinecraftServer server)
    {
        // The map is encoded on the IO pool, so a copy taken here keeps later additions out of an
        // in-flight save.
        Map<UUID, List<Death>> snapshot = new HashMap<>();
        deaths.forEach((uuid, list) -> snapshot.put(uuid, List.copyOf(list)));
        Util.ioPool().execute(() -> {
            BurialBackups.LOGGER.info("saving death data!");
            StorageUtils.saveToPath(
                new ServerDeathData(snapshot),
                path, CODEC, server.registryAccess()
            );
        });
    }

    /**
     * Adds a death to the storage.
     */
    public void add(UUID playerUUID, Death death, MinecraftServer server)
    {
        addAndSave(playerUUID, death, server);
    }

    protected void addAndSave(UUID playerUUID, Death death, MinecraftServer server)
    {
        addWithoutSave(playerUUID, death);
        save(server);
    }

    protected void addWithoutSave(UUID playerUUID, Death death)
    {
        if (!deaths.containsKey(playerUUID))
        {
            deaths.put(playerUUID, new ArrayList<>());
        }

        // Prepending keeps each player's list newest first, which getDeath's index depends on.
        deaths.get(playerUUID).addFirst(death);

    }

    /**
     * Gets all deaths of a player.
     */
    public List<Death> get(UUID uuid)
    {
        return deaths.getOrDefault(uuid, List.of());
    }

    public record ServerDeathData(Map<UUID, List<Death>> deaths)
    {}
}
