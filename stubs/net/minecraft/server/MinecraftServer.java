// Stands in for the game's MinecraftServer: its world folder, dimensions, players and whether it runs.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

public class MinecraftServer {
    /**
     * Protected in the game; the mod's access widener makes it accessible.
     */
    public final LevelStorageSource.LevelStorageAccess storageSource;
    /**
     * Online players, by name.
     */
    public final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /**
     * Every player that has joined, by name.
     */
    public final Map<String, NameAndId> profiles = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerConnectionListener connection = new ServerConnectionListener();
    /**
     * A provider with no registries behind it, while the game's registryAccess holds the loaded
     * registries.
     */
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };

    public MinecraftServer(Path worldFolder, List<ResourceKey<Level>> dimensions) {
        this.storageSource = new LevelStorageSource.LevelStorageAccess(worldFolder);
        dimensions.forEach(dimension -> levels.put(dimension, new ServerLevel(this, dimension)));
    }

    public ServerConnectionListener getConnection() {
        return connection;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public static class ServerConnectionListener {
        public volatile boolean running = true;
    }
}
