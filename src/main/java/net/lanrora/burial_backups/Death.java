/*
 * Holds an immutable snapshot of a player at death: position, dimension id, copied inventory,
 * experience, death message and wall-clock time. CODEC writes it as one flat object with
 * snake_case keys, because Inventory and Experience are map codecs whose fields sit beside the
 * others. fromPlayer captures the snapshot, level finds the matching loaded level on a server, and
 * the two nested restore methods write the saved inventory and experience back onto a player.
 */
package net.lanrora.burial_backups;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public record Death(
        Vec3 position,
        Identifier dimension,
        Death.Inventory inventory,
        Death.Experience experience,
        Component deathMessage,
        Date deathTime
) {
    /**
     * death_time is stored as epoch milliseconds via Date.getTime and rebuilt with the Date(long)
     * constructor.
     */
    public static final Codec<Death> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.CODEC.fieldOf("position").forGetter(Death::position),
            Identifier.CODEC.fieldOf("dimension").forGetter(Death::dimension),
            Inventory.MAP_CODEC.forGetter(Death::inventory),
            Experience.MAP_CODEC.forGetter(Death::experience),
            ComponentSerialization.CODEC.fieldOf("death_message").forGetter(Death::deathMessage),
            Codec.LONG.xmap(Date::new, Date::getTime).fieldOf("death_time").forGetter(Death::deathTime)
    ).apply(instance, Death::new));

    /**
     * Every stack is copied, so later changes to the live inventory never alter the snapshot.
     */
    public static Death fromPlayer(Player player, Component deathMessage) {
        return new Death(
                player.position(),
                player.level().dimension().identifier(),
                new Death.Inventory(
                        player.getInventory().getNonEquipmentItems().stream().map(ItemStack::copy).toList(),
                        net.minecraft.world.entity.player.Inventory.EQUIPMENT_SLOT_MAPPING.int2ObjectEntrySet()
                                .stream()
                                .map(e -> Map.entry(e.getValue(), player.getInventory().getItem(e.getIntKey()).copy()))
                                .filter(e -> !e.getValue().isEmpty())
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))
                ),
                new Death.Experience(player.experienceLevel, player.experienceProgress, player.totalExperience, player.getScore()),
                deathMessage,
                new Date()
        );
    }

    /**
     * Finds the server level whose key identifier equals the stored dimension; the result is empty
     * if no loaded level has that id, for example after a dimension is removed.
     */
    public Optional<ServerLevel> level(MinecraftServer server) {
        var deathLevelKey = server.levelKeys().stream()
                .filter(key -> key.identifier().equals(dimension))
                .findAny();
        return deathLevelKey.map(server::getLevel);
    }

    public record Inventory(
            List<ItemStack> items,
            Map<EquipmentSlot, ItemStack> equipment
    ) {
        /**
         * Reverse of the vanilla index-to-slot mapping, so restore can turn a saved EquipmentSlot
         * back into an inventory index.
         */
        private static final Map<EquipmentSlot, Integer> EQUIPMENT_SLOT_MAPPING;
        static {
            //noinspection deprecation
            EQUIPMENT_SLOT_MAPPING = net.minecraft.world.entity.player.Inventory.EQUIPMENT_SLOT_MAPPING
                    .int2ObjectEntrySet()
                    .stream()
                    .collect(Collectors.toMap(Map.Entry::getValue, Int2ObjectMap.Entry::getIntKey));
        }

        /**
         * OPTIONAL_CODEC accepts empty stacks, so empty slots stay in the items list and each
         * element keeps its index.
         */
        public static final MapCodec<Inventory> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(Inventory::items),
                Codec.unboundedMap(EquipmentSlot.CODEC, ItemStack.OPTIONAL_CODEC).fieldOf("equipment").forGetter(Inventory::equipment)
        ).apply(instance, Inventory::new));

        public void restore(net.minecraft.world.entity.player.Inventory inventory) {
            // Clearing first leaves every slot not in the backup empty rather than keeping current
            // items. Copies are placed, so using the restored items leaves the backup as it was.
            inventory.clearContent();
            // Element i goes to slot i, matching the order of getNonEquipmentItems at capture
            // time.
            for (int i = 0; i < items.size(); i++) {
                inventory.setItem(i, items.get(i).copy());
            }
            for (var e : equipment.entrySet()) {
                //noinspection deprecation
                inventory.setItem(EQUIPMENT_SLOT_MAPPING.get(e.getKey()), e.getValue().copy());
            }
        }
    }

    public record Experience(
            int xpLevel,
            float xpProgress,
            int totalXp,
            int score
    ) {
        public static final MapCodec<Experience> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.fieldOf("xp_level").forGetter(Experience::xpLevel),
                Codec.FLOAT.fieldOf("xp_progress").forGetter(Experience::xpProgress),
                Codec.INT.fieldOf("total_xp").forGetter(Experience::totalXp),
                Codec.INT.fieldOf("score").forGetter(Experience::score)
        ).apply(instance, Experience::new));

        /**
         * Overwrites the player's current experience and score with the saved values rather than
         * adding to them.
         */
        public void restore(ServerPlayer player) {
            player.totalExperience = totalXp;
            player.experienceProgress = xpProgress;
            player.setExperienceLevels(xpLevel);
            player.setScore(score);
        }
    }
}
