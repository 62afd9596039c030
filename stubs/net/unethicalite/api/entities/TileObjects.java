// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import host.World;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public class TileObjects {
    public static TileObject getNearest(Predicate<TileObject> filter) {
        World world = World.current();
        return world.nearest(world.objects, null, filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
    }

    public static TileObject getFirstAt(WorldPoint point, Predicate<TileObject> filter) {
        return World.current().objects.stream()
                .filter(object -> object.getWorldLocation().equals(point) && filter.test(object))
                .findFirst().orElse(null);
    }

    public static TileObject getFirstAt(int x, int y, int plane, int... ids) {
        return getFirstAt(new WorldPoint(x, y, plane), object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
    }
}
