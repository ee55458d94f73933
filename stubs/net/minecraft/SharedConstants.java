// Stands in for the game's SharedConstants: the running game's version.
package net.minecraft;

public class SharedConstants {
    public record DataVersion(int version) {
    }

    public record WorldVersion(DataVersion dataVersion) {
    }

    private static final WorldVersion CURRENT = new WorldVersion(new DataVersion(4790));

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
