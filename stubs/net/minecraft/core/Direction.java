// Stands in for the game's Direction: here only the two vertical ones.
package net.minecraft.core;

public enum Direction {
    UP(1),
    DOWN(-1);

    private final int stepY;

    Direction(int stepY) {
        this.stepY = stepY;
    }

    public int getStepY() {
        return stepY;
    }
}
