// Stands in for the game's CommonComponents.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component NEW_LINE = Component.literal("\n");

    public static Component days(long days) {
        return Component.translatable("gui.days", days);
    }

    public static Component hours(long hours) {
        return Component.translatable("gui.hours", hours);
    }

    public static Component minutes(long minutes) {
        return Component.translatable("gui.minutes", minutes);
    }
}
