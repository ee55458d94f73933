/*
 * Registers the gamemaster-only /death command and implements its list, view and restore
 * subcommands over deaths kept by ServerStorage. list pages through a player's stored deaths,
 * showing each as a line whose click suggests the matching view command. view opens a chest-style
 * GUI laid out like the dead player's inventory. The restore handlers put back inventory and
 * experience, teleport the target to the death spot, or both. CommandUtils loads the death and
 * target, then calls back into these handlers; the safe-teleport path runs findSafePosition, then
 * teleportToPosition. Handlers return 0 when they complete and 1 on each early exit.
 */
package net.lanrora.burial_backups.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.datafixers.util.Pair;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.SimpleGuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.commands.LookAt;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.lanrora.burial_backups.Death;
import net.lanrora.burial_backups.Util;
import net.lanrora.burial_backups.storage.ServerStorage;

import org.jetbrains.annotations.Nullable;

public class DeathCommand {
    public static final String COMMAND_NAME = "death";

    public static final int DEATHS_PER_PAGE = 10;

    /**
     * Both formats are pinned to UTC in the static block below, so the view tooltip shows the same
     * absolute date and time whatever the server's time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The equipment slots sorted in EquipmentSlot order and then reversed, so view shows them from
     * the last slot type down: the head before the feet, the offhand last.
     */
    private static final List<EquipmentSlot> EQUIPMENT_SLOTS = Inventory.EQUIPMENT_SLOT_MAPPING.int2ObjectEntrySet()
            .stream().sorted(Map.Entry.comparingByValue()).map(Map.Entry::getValue).toList().reversed();

    /**
     * Bare `restore` runs restoreAll on the caller's death 0; view and each restore child get the
     * `<id> <target>` shape from CommandUtils.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.<CommandSourceStack> literal(COMMAND_NAME)
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("list").executes(ctx -> list(ctx, null, 1))
                        .then(Commands.argument("target", GameProfileArgument.gameProfile())
                                .executes(ctx -> list(ctx, CommandUtils.profiles(ctx, "target"), 1))
                                .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                        .executes(ctx -> list(ctx, CommandUtils.profiles(ctx, "target"),
                                                IntegerArgumentType.getInteger(ctx, "page"))))))
                .then(CommandUtils.deathAndProfile("view", DeathCommand::view))
                .then(Commands.<CommandSourceStack> literal("restore").executes(DeathCommand::restoreAll)
                        .then(CommandUtils.deathAndPlayer("all", DeathCommand::restoreAll))
                        .then(CommandUtils.deathAndPlayer("inventory", DeathCommand::restoreInventory))
                        .then(CommandUtils.deathAndPlayer("position", DeathCommand::restorePosition))
                        .then(CommandUtils.deathAndPlayer("safeposition", DeathCommand::restoreSafePosition))));
    }

    /**
     * Returns the single named profile, or null when the selector matched zero or several
     * profiles. With no targets given, it falls back to the calling player, or null for a console
     * source.
     */
    @Nullable
    private static NameAndId profile(CommandContext<CommandSourceStack> ctx, @Nullable Collection<NameAndId> targets) {
        var player = ctx.getSource().getPlayer();

        return targets != null ? targets.size() == 1
                ? targets.stream().findAny().get()
                : null : player != null ? Util.nameAndId(player) : null;
    }

    public static int list(CommandContext<CommandSourceStack> ctx, @Nullable Collection<NameAndId> targets, int page) {
        var player = ctx.getSource().getPlayer();
        // A null profile ends the command with 1 and no message.
        var profile = profile(ctx, targets);
        if (profile == null) {
            return 1;
        }
        // isPlayer decides whether messages and suggested commands leave out the name, since the
        // id-only form of view acts on the caller.
        boolean isPlayer = player != null && Util.nameAndId(player).equals(profile);
        // Pages are 1-based. Page 3 starts at index 20; with 25 deaths, pageCount is ceilDiv(25,
        // 10) = 3, so indices 20 to 24 are shown.
        int startI = DEATHS_PER_PAGE * (page - 1);

        var deaths = ServerStorage.getDeaths(ctx.getSource().getServer(), profile.id());
        int pageCount = Math.ceilDiv(deaths.size(), DEATHS_PER_PAGE);

        // Covers both a player with no deaths and a page past the end; the empty message is sent
        // as success, but the result is 1.
        if (startI >= deaths.size()) {
            ctx.getSource()
                    .sendSuccess(() -> isPlayer ? Component.translatable("burial_backups.list.empty")
                            : Component.translatable("burial_backups.list.empty.name", profile.name()), false);
            return 1;
        }

        MutableComponent component = isPlayer ? Component.translatable("burial_backups.list.header")
                : Component.translatable("burial_backups.list.header.name", profile.name());
        for (int i = startI; i < Math.min(deaths.size(), startI + DEATHS_PER_PAGE); i++) {
            var death = deaths.get(i);
            var hover = Component.translatable("burial_backups.death_time", Util.relativeTime(death.deathTime()))
                    .append(CommonComponents.NEW_LINE)
                    .append(Component.translatable("burial_backups.xp_levels", death.experience().xpLevel())
                            .withStyle(Style.EMPTY.withColor(0x80FF20)));

            component.append(CommonComponents.NEW_LINE).append(Component.translatable("burial_backups.list.prefix"));
            // Util strips the death message's own hover and click events before the list style is
            // set on it. The suggested command uses the global index i, the same id that view and
            // restore look up.
            component.append(Util.clearHoverAndClickEvents(death.deathMessage()).setStyle(Style.EMPTY
                    .withHoverEvent(new HoverEvent.ShowText(hover))
                    .withClickEvent(new ClickEvent.SuggestCommand(
                            "/death view " + i + (isPlayer ? "" : " " + profile.name())))));
        }

        component.append(CommonComponents.NEW_LINE);
        component.append(Component.translatable("burial_backups.list.page", page, pageCount));

        // A next-page link appears only when entries remain after this page. It always names the
        // profile, because the page argument is registered only beneath target.
        if (deaths.size() > startI + DEATHS_PER_PAGE) {
            component.append(CommonComponents.NEW_LINE);
            component.append(Component.translatable("burial_backups.list.next_page").setStyle(Style.EMPTY
                    .withClickEvent(new ClickEvent.SuggestCommand("/death list " + profile.name() + " " + (page + 1)))));
        }

        ctx.getSource().sendSuccess(() -> component, false);

        return 0;
    }

    public static int view(CommandContext<CommandSourceStack> ctx, Death death, NameAndId profile, int id) {
        var gui = new SimpleGui(MenuType.GENERIC_9x5, ctx.getSource().getPlayer(), false);
        gui.setTitle(Component.translatable("burial_backups.view.title", profile.name()));

        // A full 36-slot main inventory is laid out main rows first, then the hotbar in the fourth
        // row, as on the player inventory screen; any other size is added in stored order.
        if (death.inventory().items().size() == Inventory.INVENTORY_SIZE) {
            // main inventory rows first, hotbar below them
            for (int i = Inventory.SELECTION_SIZE; i < Inventory.INVENTORY_SIZE; i++) {
                gui.addSlot(death.inventory().items().get(i));
            }

            for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
                gui.addSlot(death.inventory().items().get(i));
            }
        } else {
            for (var stack : death.inventory().items()) {
                gui.addSlot(stack);
            }
        }

        // A missing equipment slot still takes an empty element, so each piece keeps a fixed
        // position.
        for (var slot : EQUIPMENT_SLOTS) {
            if (death.inventory().equipment().containsKey(slot)) {
                gui.addSlot(death.inventory().equipment().get(slot));
            } else {
                gui.addSlot(SimpleGuiElement.EMPTY);
            }
        }

        // 44 is the last slot of the 9x5 grid; setSlot puts the summary head there after the
        // addSlot calls, replacing whatever occupied it.
        gui.setSlot(44, GuiElementBuilder.from(new ItemStack(Items.PLAYER_HEAD)).setProfile(profile.id())
                .setName(death.deathMessage())
                .addLoreLine(Component.translatable("burial_backups.info.time",
                        DATE_FORMAT.format(death.deathTime()), TIME_FORMAT.format(death.deathTime()),
                        Util.relativeTime(death.deathTime())))
                .addLoreLine(Component.translatable("burial_backups.position", (int) death.position().x,
                        (int) death.position().y,
                        (int) death.position().z, death.dimension().toString()))
                .addLoreLine(Component.translatable("burial_backups.xp_levels", death.experience().xpLevel())));

        gui.open();

        return 0;
    }

    public static int restoreInventory(CommandContext<CommandSourceStack> ctx, Death death, ServerPlayer restoreTo,
            int id) {
        death.inventory().restore(restoreTo.getInventory());
        death.experience().restore(restoreTo);

        // The message leaves out the name when callers restored their own inventory; the true flag
        // also broadcasts it to other operators.
        ctx.getSource()
                .sendSuccess(() -> restoreTo.equals(ctx.getSource().getPlayer())
                        ? Component.translatable("burial_backups.restore.inventory")
                        : Component.translatable("burial_backups.restore.inventory.name", restoreTo.getDisplayName()),
                        true);

        return 0;
    }

    public static int restorePosition(CommandContext<CommandSourceStack> ctx, Death death, ServerPlayer restoreTo,
            int id) {
        // Unlike restoreSafePosition, this teleports to the exact stored coordinates with no
        // safety or loaded-block check; only a missing dimension stops it.
        var deathLevel = death.level(ctx.getSource().getServer());

        if (deathLevel.isEmpty()) {
            ctx.getSource().sendFailure(Component.translatable("burial_backups.restore.position.missing_dimension",
                    death.dimension().toString()));
            return 1;
        }

        var vec = death.position();
        // An empty relative set makes the coordinates absolute; yaw and pitch are reset to 0.
        restoreTo.teleportTo(deathLevel.get(), vec.x, vec.y, vec.z, Set.of(), 0, 0, true);
        ctx.getSource().sendSuccess(() -> Component.translatable("burial_backups.restore.position"),
                true);

        return 0;
    }

    public static int restoreSafePosition(CommandContext<CommandSourceStack> ctx, Death death, ServerPlayer restoreTo,
            int id) {
        var maybePosAndLevel = findSafePosition(ctx, death, restoreTo);

        // findSafePosition has already sent the reason, so no further message is needed here.
        if (maybePosAndLevel.isEmpty()) {
            return 1;
        }

        teleportToPosition(ctx, death, restoreTo, maybePosAndLevel.get(), "burial_backups.restore.position",
                "burial_backups.restore.position.distance");

        return 0;
    }

    /**
     * Fails with its own message when the dimension no longer exists, when the death block is not
     * loaded, or when Util.findSafeBlock finds nothing. Otherwise it pairs the safe block with its
     * level.
     */
    private static Optional<Pair<BlockPos, ServerLevel>> findSafePosition(CommandContext<CommandSourceStack> ctx,
            Death death, ServerPlayer restoreTo) {
        var deathLevel = death.level(ctx.getSource().getServer());

        if (deathLevel.isEmpty()) {
            ctx.getSource().sendFailure(Component.translatable("burial_backups.restore.position.missing_dimension",
                    death.dimension().toString()));
            return Optional.empty();
        }

        // containing floors each coordinate, so a death at (10.3, 64.0, -5.2) checks block (10,
        // 64, -6).
        var blockPos = BlockPos.containing(death.position());
        if (!deathLevel.get().isLoaded(blockPos)) {
            ctx.getSource()
                    .sendFailure(Component.translatable("burial_backups.restore.position.unloaded", blockPos.getX(),
                            blockPos.getY(), blockPos.getZ(), death.dimension().toString()));
            return Optional.empty();
        }

        var safePos = Util.findSafeBlock(restoreTo, deathLevel.get(), blockPos);
        if (safePos.isEmpty()) {
            ctx.getSource()
                    .sendFailure(Component.translatable("burial_backups.restore.position.unsafe", blockPos.getX(),
                            blockPos.getY(), blockPos.getZ()));
        }

        return safePos.map(pos -> new Pair<>(pos, deathLevel.get()));
    }

    private static void teleportToPosition(CommandContext<CommandSourceStack> ctx, Death death,
            ServerPlayer restoreTo, Pair<BlockPos, ServerLevel> posAndLevel, String success, String successDistance) {
        var deathPos = BlockPos.containing(death.position());
        var safePos = posAndLevel.getFirst();
        var deathLevel = posAndLevel.getSecond();

        // When the death block itself is the safe block, the exact stored position is used instead
        // of the block centre.
        if (safePos.equals(deathPos)) {
            var vec = death.position();
            restoreTo.teleportTo(deathLevel, vec.x, vec.y, vec.z, Set.of(), 0, 0, true);
            ctx.getSource().sendSuccess(() -> Component.translatable(success), true);
        } else {
            // Otherwise the player stands at the bottom centre of the safe block and, only if the
            // teleport succeeded, is turned to face the death point. For example, death at (10.3,
            // 64, 5.2) with safe block (10, 66, 5) gives (10.5, 66, 5.5) and a reported distance
            // of 2.03.
            var safeVec = Vec3.atBottomCenterOf(safePos);

            if (restoreTo.teleportTo(deathLevel, safeVec.x, safeVec.y, safeVec.z, Set.of(), 0, 0, true)) {
                new LookAt.LookAtPosition(death.position()).perform(ctx.getSource(), restoreTo);
            }

            ctx.getSource()
                    .sendSuccess(() -> Component.translatable(successDistance,
                            String.format("%.2f", death.position().distanceTo(safeVec)),
                            deathPos.getX(), deathPos.getY(), deathPos.getZ()), true);
        }
    }

    /**
     * Bare `restore` acts on the caller's own death 0; a console source gets result 1 with no
     * message.
     */
    public static int restoreAll(CommandContext<CommandSourceStack> ctx) {
        var player = ctx.getSource().getPlayer();
        if (player == null) {
            return 1;
        }
        var death = CommandUtils.tryLoadDeath(ctx, player.getUUID(), 0);

        return death.flattenToRight(d -> restoreAll(ctx, d, player, 0));
    }

    /**
     * Inventory and experience are restored before the position search, so they stay restored even
     * when no safe position is found. In that case the no_position note follows findSafePosition's
     * own failure message, and the result is 1.
     */
    public static int restoreAll(CommandContext<CommandSourceStack> ctx, Death death, ServerPlayer restoreTo, int id) {
        death.inventory().restore(restoreTo.getInventory());
        death.experience().restore(restoreTo);
        var maybePosAndLevel = findSafePosition(ctx, death, restoreTo);
        if (maybePosAndLevel.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("burial_backups.restore.all.no_position"), true);
            return 1;
        }

        teleportToPosition(ctx, death, restoreTo, maybePosAndLevel.get(), "burial_backups.restore.all",
                "burial_backups.restore.all.distance");
        return 0;
    }
}
