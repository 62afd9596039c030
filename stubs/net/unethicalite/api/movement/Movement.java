// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.movement;

import host.World;
import net.runelite.api.coords.WorldPoint;

public class Movement {
    public static void walk(WorldPoint destination) {
        World.current().record("walk to " + destination);
    }

    // A new click is due once the player has stopped
    public static boolean shouldWalk() {
        World world = World.current();
        return world.player == null || !world.player.isMoving();
    }

    public static boolean isRunEnabled() {
        return World.current().runEnabled;
    }

    public static int getRunEnergy() {
        return World.current().runEnergy;
    }

    public static void toggleRun() {
        World world = World.current();
        world.runEnabled = !world.runEnabled;
        world.record("toggle run " + (world.runEnabled ? "on" : "off"));
    }
}
