// Stands in for the game's Player: a named entity with an inventory, experience and a score.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    protected final String name;
    private final Inventory inventory = new Inventory();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    private int score;

    /**
     * The UUID is the one an offline-mode server gives the name.
     */
    public Player(Level level, String name, Vec3 position) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), level, position);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Only the plain name; the game adds team formatting and hover text.
     */
    public Component getDisplayName() {
        return Component.literal(name);
    }

    public void setExperienceLevels(int levels) {
        experienceLevel = levels;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
