// Stands in for the game's MenuType: a kind of container screen, by its number of slots.
package net.minecraft.world.inventory;

public record MenuType<T>(int slots) {
    public static final MenuType<?> GENERIC_9x5 = new MenuType<>(45);
}
