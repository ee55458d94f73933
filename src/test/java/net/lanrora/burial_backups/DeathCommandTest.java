/*
 * Tests the death command end to end through a Host on a temporary folder, where Steve joins
 * before each test. Text lines give items, set levels, teleport and kill players, then run
 * commands. run returns only the tagged lines those commands produced. Where hover and click
 * events matter, a test runs the dispatcher with its own CommandSourceStack to keep the styled
 * Component.
 */
package net.lanrora.burial_backups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathCommandTest {
    @TempDir
    File dir;
    private final List<String> out = new ArrayList<>();
    private Host host;
    private ServerPlayer steve;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir, out::add);
        host.act("join Steve");
        steve = host.server.players.get("Steve");
    }

    @AfterEach
    void stop() {
        host.close();
    }

    private List<String> run(String... lines) {
        // Clearing first makes the result hold only the lines these commands produced; the copy
        // keeps it fixed when the next call clears out.
        out.clear();
        List.of(lines).forEach(host::act);
        return List.copyOf(out);
    }

    private void assertSteve(String slot0, int levels, String position) {
        // Items print as count and id, as in "5 minecraft:diamond", and an empty slot as "0
        // minecraft:air".
        assertEquals(slot0, steve.getInventory().getItem(0).toString());
        assertEquals(levels, steve.experienceLevel);
        assertEquals(position, steve.position().toString());
    }

    @Test
    void deathNeedsGameMasters() {
        // Alex, joined with the extra argument 1, sees the command as unknown, while Steve may use
        // it.
        assertEquals(List.of("[game] Alex joined", "[error] Unknown or incomplete command at 'death'"),
                run("join Alex 1", "as Alex death list"));
        assertEquals(List.of("[success] You have no recorded deaths"), run("as Steve death list"));
    }

    @Test
    void listPagesTenDeathsWithHoverAndClicks() throws Exception {
        // Eleven deaths at ten per page give two pages, the second holding only the oldest death,
        // number 10.
        for (int i = 0; i < 11; i++) {
            run("die Steve");
        }
        List<Component> messages = new ArrayList<>();
        var source = new CommandSourceStack(host.server, steve, 2, (message, success) -> messages.add(message));
        host.dispatcher.execute("death list", source);
        host.dispatcher.execute("death list Steve 2", source);

        String first = messages.get(0).getString();
        assertTrue(first.startsWith("Your deaths:\n - Steve died\n"));
        // Splitting on the entry prefix gives one more part than there are entries, so 11 parts
        // mean ten deaths.
        assertEquals(10, first.split(" - ").length - 1);
        assertTrue(first.endsWith("Page 1 of 2\n[Next page]"));
        var siblings = messages.get(0).getSiblings();
        // Sibling 2 is the newest death's entry, whose hover shows its age and levels and whose
        // click suggests viewing death 0.
        var style = siblings.get(2).getStyle();
        assertEquals("Died 0 second(s) ago\n0 XP levels", ((HoverEvent.ShowText) style.hoverEvent()).value().getString());
        assertEquals(new ClickEvent.SuggestCommand("/death view 0"), style.clickEvent());
        assertEquals(new ClickEvent.SuggestCommand("/death list Steve 2"), siblings.getLast().getStyle().clickEvent());
        assertEquals("Your deaths:\n - Steve died\nPage 2 of 2", messages.get(1).getString());
        assertEquals(new ClickEvent.SuggestCommand("/death view 10"), messages.get(1).getSiblings().get(2).getStyle().clickEvent());
    }

    @Test
    void viewShowsRowsEquipmentAndHead() {
        run("give Steve 0 minecraft:diamond", "give Steve 9 minecraft:dirt", "give Steve 39 minecraft:iron_helmet",
                "give Steve 40 minecraft:shield", "xp Steve 3", "tp Steve 10 64 10", "die Steve");
        var lines = run("as Steve death view");
        // Main rows come first, so inventory slot 9 shows at 0 and hotbar slot 0 at 27, then the
        // helmet from 39 at 38 and the shield from 40 at 42.
        assertEquals(List.of("[gui] Death of Steve", "  slot 0: 1 minecraft:dirt", "  slot 27: 1 minecraft:diamond",
                "  slot 38: 1 minecraft:iron_helmet", "  slot 42: 1 minecraft:shield"), lines.subList(0, 5));
        // Slot 44 holds a head named after the death message, whose text gives the time, age,
        // position and levels.
        assertTrue(lines.get(5).matches("  slot 44: 1 minecraft:player_head \"Steve died\" \\| Time: \\S+ \\S+ UTC "
                + "\\(\\d+ second\\(s\\) ago\\) \\| Position: 10 64 10 in minecraft:overworld \\| 3 XP levels"), lines.get(5));
    }

    @Test
    void restoreAndRestoreAllBringBackInventoryExperienceAndPosition() {
        run("give Steve 0 minecraft:diamond 5", "xp Steve 7", "tp Steve 10 64 10", "die Steve", "tp Steve 0 64 0");
        assertEquals(List.of("[success] Restored the inventory and experience, and teleported to the death position"),
                run("as Steve death restore"));
        assertSteve("5 minecraft:diamond", 7, "10.0 64.0 10.0");
        // Changing slot 0, levels and position before the console restore shows that each is reset
        // to the recorded values.
        steve.getInventory().getItem(0).shrink(2);
        run("give Steve 0 minecraft:dirt", "xp Steve 1", "tp Steve 0 64 0", "death restore all 0 Steve");
        assertSteve("5 minecraft:diamond", 7, "10.0 64.0 10.0");
    }

    @Test
    void restoreInventoryLeavesThePosition() {
        run("give Steve 0 minecraft:diamond 5", "xp Steve 7", "die Steve", "die Steve", "tp Steve 20 64 20");
        // Index 1 names the older death, recorded with the diamonds and levels; the position stays
        // 20 64 20 because only inventory and experience return.
        assertEquals(List.of("[success] Restored the inventory and experience of Steve"), run("death restore inventory 1 Steve"));
        assertSteve("5 minecraft:diamond", 7, "20.0 64.0 20.0");
    }

    @Test
    void restorePositionGoesToTheExactSpotInItsDimension() {
        run("tp Steve 10.25 70 10.75 minecraft:the_nether", "die Steve", "tp Steve 0 64 0", "die Steve");
        // Index 1 is the Nether death; the restore keeps the fractional coordinates, switches
        // dimension and brings back no items or levels.
        assertEquals(List.of("[success] Teleported to the death position"), run("as Steve death restore position 1"));
        assertSteve("0 minecraft:air", 0, "10.25 70.0 10.75");
        assertEquals(Host.NETHER, steve.level().dimension());
    }

    @Test
    void restoreSafePositionGoesToTheNearestSafeSpotFacingTheDeath() {
        run("tp Steve 10 70 10", "die Steve", "tp Steve 0 64 0");
        // The spot 10.5 64 10.5 lies sqrt(0.25 + 36 + 0.25) ≈ 6.04 blocks from 10 70 10.
        assertEquals(List.of("[success] Teleported 6.04 blocks from the death position 10 70 10, to the nearest safe spot"),
                run("as Steve death restore safeposition"));
        assertEquals("10.5 64.0 10.5", steve.position().toString());
        // A negative pitch looks upward, toward the death position six blocks above.
        assertTrue(steve.xRot < 0);
    }

    @Test
    void restoreRefusesUnloadedUnsafeAndMissingPlaces() {
        run("tp Steve 1000 64 0", "die Steve");
        assertEquals(List.of("[failure] The death position 1000 64 0 in minecraft:overworld is not loaded"),
                run("as Steve death restore safeposition"));
        run("give Steve 0 minecraft:diamond", "tp Steve 10 200 10", "die Steve");
        // At y 200 no safe spot is found, yet restore all still returns the diamond and reports
        // both outcomes; Steve stays where he is.
        assertEquals(List.of("[failure] No safe spot was found near 10 200 10",
                "[success] Restored the inventory and experience, but found no safe spot to teleport to"), run("as Steve death restore all"));
        assertSteve("1 minecraft:diamond", 0, "10.0 200.0 10.0");
        run("tp Steve 0 64 0 minecraft:the_nether", "die Steve");
        host.server.levelKeys().remove(Host.NETHER);
        assertEquals(List.of("[failure] The dimension minecraft:the_nether does not exist"), run("as Steve death restore position"));
    }

    @Test
    void unknownDeathsAndPlayersAreRefused() {
        assertEquals(List.of("[failure] No death was found with that number"), run("as Steve death view 3"));
        assertEquals(List.of("[success] Steve has no recorded deaths"), run("death list Steve"));
        assertEquals(List.of("[error] Unknown player"), run("death list Nobody"));
        assertEquals(List.of("[error] No player was found"), run("death restore all 0 Nobody"));
    }
}
