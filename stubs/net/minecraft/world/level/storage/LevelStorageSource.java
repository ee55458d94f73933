// Stands in for the game's LevelStorageSource: access to one world's save folder.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    public record LevelDirectory(Path path) {
        public String directoryName() {
            return path.getFileName().toString();
        }
    }

    public static class LevelStorageAccess {
        private final LevelDirectory levelDirectory;

        /**
         * Takes no session lock on the folder, unlike the game's access.
         */
        public LevelStorageAccess(Path folder) {
            this.levelDirectory = new LevelDirectory(folder);
        }

        public LevelDirectory getLevelDirectory() {
            return levelDirectory;
        }
    }
}
