// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import host.World;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class NPCs {
    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(null, filter);
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        World world = World.current();
        return world.nearest(world.npcs, to, filter);
    }

    public static NPC getNearest(WorldPoint to, int... ids) {
        return getNearest(to, npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
    }
}
