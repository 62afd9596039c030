// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.client;

import host.World;
import net.runelite.api.Client;

public class Static {
    public static Client getClient() {
        return World.current();
    }
}
