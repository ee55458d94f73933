/*
 * Tests how deaths persist across host restarts on one temporary folder, since run with no lines
 * reads back only what earlier runs saved. It covers the server save's newest-first order, the
 * client's per-server death files and screenshots, and how saved data at one version is upgraded
 * while unreadable data is copied aside.
 */
package net.lanrora.burial_backups;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EquipmentSlot;
import net.lanrora.burial_backups.storage.ClientStorage;
import net.lanrora.burial_backups.storage.ServerStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {
    @TempDir
    File dir;

    /**
     * Starts a server on the folder, acts out the lines, and stops it; the deaths are Steve's.
     */
    private List<Death> run(String... lines) throws Exception {
        try (var host = new Host(dir, line -> { })) {
            host.act("join Steve");
            List.of(lines).forEach(host::act);
            return List.copyOf(ServerStorage.getDeaths(host.server, host.server.players.get("Steve").getUUID()));
        }
    }

    @Test
    void deathsAreStoredNewestFirstAndSurviveARestart() throws Exception {
        // Boots in slot 36 and four levels go into the first death, then a Nether death follows.
        var before = run("give Steve 36 minecraft:iron_boots", "xp Steve 4", "die Steve", "tp Steve 5 64 5 minecraft:the_nether", "die Steve");
        var after = run();
        assertEquals(2, after.size());
        // Newest first: index 0 is the Nether death and index 1 the older one.
        assertEquals("minecraft:the_nether", after.get(0).dimension().toString());
        var first = after.get(1);
        assertEquals(before.get(1).deathTime(), first.deathTime());
        assertEquals("1 minecraft:iron_boots", first.inventory().equipment().get(EquipmentSlot.FEET).toString());
        // The boots show under the FEET slot of equipment, while items holds 36 entries.
        assertEquals(36, first.inventory().items().size());
        assertEquals(4, first.experience().xpLevel());
        assertEquals("Steve died", first.deathMessage().getString());
    }

    @Test
    void clientDeathSavesScreenshotsAndKeepsMultiplayerDeaths() throws Exception {
        // clientdie with no address files under sp/world; with one, under mp with the colon turned
        // into an underscore.
        run("give Steve 0 minecraft:diamond", "clientdie Steve", "clientdie Steve example.org:25565", "clientdie Steve example.org:25565");
        for (String folder : List.of("sp/world", "mp/example.org_25565")) {
            File[] screenshots = new File(dir, "death_screenshots/" + folder).listFiles();
            assertTrue(screenshots[0].getName().endsWith(".png"));
            assertNotNull(ImageIO.read(screenshots[0]));
        }
        // Only the multiplayer deaths get a remote file, named after the server.
        assertArrayEquals(new String[] {"example.org_25565.dat"}, new File(dir, "deaths_remote").list());
        // 1 << 20 caps the read at 1,048,576 bytes.
        var tag = NbtIo.readCompressed(dir.toPath().resolve("deaths_remote/example.org_25565.dat"), NbtAccounter.create(1 << 20));
        var deaths = ClientStorage.CODEC.parse(NbtOps.INSTANCE, tag).getOrThrow().deaths();
        assertEquals(2, deaths.size());
        assertEquals("1 minecraft:diamond", deaths.get(0).inventory().items().get(0).toString());
    }

    @Test
    void oldDataIsUpgradedAndUnreadableDataIsCopiedAside() throws Exception {
        var time = run("die Steve").get(0).deathTime();
        Path file = dir.toPath().resolve("world/burial_backups.dat");
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.create(1 << 20));
        for (Tag deaths : ((CompoundTag) root.tags().get("deaths")).tags().values()) {
            for (Tag death : ((ListTag) deaths).tags()) {
                var fields = ((CompoundTag) death).tags();
                // Each death's death_time field is renamed to deathTime, so reading it back needs
                // an upgrade.
                fields.put("deathTime", fields.remove("death_time"));
            }
        }
        root.tags().put("ModDataVersion", new NumericTag(260));
        NbtIo.writeCompressed(root, file);
        // At version 260 the renamed field still yields the same death time.
        assertEquals(time, run().get(0).deathTime());

        root.tags().put("ModDataVersion", new NumericTag(261));
        NbtIo.writeCompressed(root, file);
        // At version 261 the same data fails to load, so Steve has no deaths and the file is
        // copied to .0.
        assertEquals(List.of(), run());
        assertTrue(Files.exists(Path.of(file + ".0")));
        Files.writeString(file, "not a tag file");
        assertEquals(List.of(), run());
        // A second unreadable file is copied to .1 beside the first copy, with its bytes
        // unchanged.
        assertEquals("not a tag file", Files.readString(Path.of(file + ".1")));
    }
}
