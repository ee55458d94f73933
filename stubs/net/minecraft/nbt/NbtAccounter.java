// Stands in for the game's NbtAccounter: the most bytes a read may take.
package net.minecraft.nbt;

public record NbtAccounter(long quota) {
    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota);
    }
}
