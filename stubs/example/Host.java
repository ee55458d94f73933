// Plays the host's part: loads the mod as Fabric Loader does, runs a server with a flat world, and acts out one line of standard input at a time.
package example;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import eu.pb4.sgui.api.gui.SimpleGui;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.lanrora.burial_backups.BurialBackups;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Drives the mod's server and client hooks from text. Each line of standard input names a player
 * action, or else a command run as console at permission level 4, and every result goes to out as
 * a tagged line. Mods load once per JVM through the static flag, while each Host fires the command
 * callback with its own dispatcher. After each line, act waits on the IO pool, so files the mod
 * writes exist before the next line runs.
 */
public class Host implements AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = dimension("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = dimension("minecraft:the_nether");
    private static boolean modsLoaded;

    public final MinecraftServer server;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final File gameDirectory;
    private final Consumer<String> out;
    private final Map<ServerPlayer, Integer> permissionLevels = new HashMap<>();

    public Host(File gameDirectory, Consumer<String> out) throws Exception {
        this.gameDirectory = gameDirectory;
        this.out = out;
        loadMods();
        File world = new File(gameDirectory, "world");
        world.mkdirs();
        server = new MinecraftServer(world.toPath(), List.of(OVERWORLD, NETHER));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {
        }, Commands.CommandSelection.DEDICATED);
    }

    public static void main(String[] args) throws Exception {
        try (var host = new Host(new File(args.length > 0 ? args[0] : "run"), System.out::println);
                var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            in.lines().forEach(host::act);
        }
    }

    private static ResourceKey<Level> dimension(String id) {
        return new ResourceKey<>(Identifier.parse(id));
    }

    /**
     * The loader's part, once: creates each main entrypoint of each fabric.mod.json and starts it.
     */
    private static synchronized void loadMods() throws Exception {
        if (modsLoaded) {
            return;
        }
        modsLoaded = true;
        // Only main entrypoints run here; Fabric Loader would also start a mod's client
        // entrypoints on the client side.
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                for (var main : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    public void act(String line) {
        if (line.isBlank()) {
            return;
        }
        // Runs of spaces split words, so "give Alex 0 minecraft:stone 5" puts five stone in slot
        // 0; a missing word throws ArrayIndexOutOfBoundsException, printed as an error line.
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 2);
                case "give" -> player(words[1]).getInventory().setItem(Integer.parseInt(words[2]),
                        new ItemStack(new Item(Identifier.parse(words[3])), words.length > 4 ? Integer.parseInt(words[4]) : 1));
                case "xp" -> player(words[1]).setExperienceLevels(Integer.parseInt(words[2]));
                case "tp" -> player(words[1]).teleportTo(
                        Objects.requireNonNull(server.getLevel(dimension(words.length > 5 ? words[5] : "overworld")), "no such dimension"),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Set.of(), 0, 0, true);
                case "die" -> die(player(words[1]));
                case "clientdie" -> clientDie(player(words[1]), words.length > 2 ? words[2] : null);
                // The limit of three keeps the rest of the line whole, spaces included, as the
                // command.
                case "as" -> command(player(words[1]), line.trim().split(" +", 3)[2]);
                default -> command(null, line.trim());
            }
        } catch (CommandSyntaxException e) {
            out.accept("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            out.accept("[error] " + e);
        }
        waitForIo();
    }

    private ServerPlayer player(String name) {
        return Objects.requireNonNull(server.players.get(name), "no player " + name);
    }

    private void join(String name, int permissionLevel) {
        var player = new ServerPlayer(server.getLevel(OVERWORLD), name, new Vec3(0, 64, 0));
        server.players.put(name, player);
        server.profiles.put(name, player.nameAndId());
        permissionLevels.put(player, permissionLevel);
        out.accept("[game] " + name + " joined");
    }

    /**
     * The server mixin's part at the head of ServerPlayer.die, then the game's.
     */
    private void die(ServerPlayer player) {
        BurialBackups.serverDeath(player);
        var inventory = player.getInventory();
        out.accept("[game] " + player.getCombatTracker().getDeathMessage().getString() + " at " + player.position()
                + " in " + player.level().dimension().identifier() + ", dropping "
                + IntStream.range(0, 43).mapToObj(inventory::getItem).filter(s -> !s.isEmpty()).toList()
                + " and " + player.experienceLevel + " levels");
        player.die(new DamageSource());
    }

    /**
     * The client mixin's part when the player's own client learns of its death: in singleplayer,
     * or on the multiplayer server at the address.
     */
    private void clientDie(ServerPlayer serverPlayer, @Nullable String address) {
        var level = new ClientLevel(serverPlayer.level().dimension());
        var player = new LocalPlayer(level, serverPlayer.nameAndId().name(), serverPlayer.position());
        for (int i = 0; i < 43; i++) {
            player.getInventory().setItem(i, serverPlayer.getInventory().getItem(i));
        }
        player.setExperienceLevels(serverPlayer.experienceLevel);
        new Minecraft(gameDirectory, level, player, address == null ? null : new ServerData(address), address == null ? server : null);
        BurialBackups.clientDeath(player, serverPlayer.getCombatTracker().getDeathMessage());
        out.accept("[client] " + player.getDisplayName().getString() + " died " + (address == null ? "in singleplayer" : "on " + address));
    }

    private void command(@Nullable ServerPlayer player, String command) throws CommandSyntaxException {
        var source = new CommandSourceStack(server, player, player == null ? 4 : permissionLevels.get(player),
                (message, success) -> out.accept((success ? "[success] " : "[failure] ") + message.getString()));
        Object menu = player == null ? null : player.containerMenu;
        dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        // Comparing with the menu from before the command prints a GUI only when this command
        // opened it.
        if (player != null && player.containerMenu != menu && player.containerMenu instanceof SimpleGui gui) {
            out.accept("[gui] " + gui.getTitle().getString());
            for (int i = 0; i < gui.getSize(); i++) {
                var slot = gui.getSlot(i);
                if (slot != null && !slot.item().isEmpty()) {
                    out.accept("  slot " + i + ": " + slot.item() + (slot.name() == null ? "" : " \"" + slot.name().getString() + "\"")
                            + slot.lore().stream().map(lore -> " | " + lore.getString()).collect(Collectors.joining()));
                }
            }
        }
    }

    /**
     * Waits for what the IO pool holds, and for what those tasks queue in turn (a load queues its
     * save).
     */
    public static void waitForIo() {
        try {
            for (int i = 0; i < 2; i++) {
                Util.ioPool().submit(() -> { }).get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the server, once what it queued is on disk.
     */
    @Override
    public void close() {
        waitForIo();
        server.getConnection().running = false;
    }
}
