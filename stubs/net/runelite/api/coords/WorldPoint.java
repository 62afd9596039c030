// Stand-in for the game client's API: not the client itself, just enough of it for the plug-in to run on a scene.
package net.runelite.api.coords;

import java.util.Objects;

import net.runelite.api.Locatable;

public class WorldPoint implements Locatable {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    // Tiles between the two points, counted as the game does (the longer side); far away on another plane
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + plane;
    }
}
