// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.entities;

import host.World;
import net.runelite.api.Player;

public class Players {
    public static Player getLocal() {
        return World.current().player;
    }
}
