// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.game;

import host.World;

public class Combat {
    public static int getSpecEnergy() {
        return World.current().specEnergy;
    }

    public static void toggleSpec() {
        World.current().record("toggle special attack");
    }
}
