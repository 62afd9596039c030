// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.widgets;

import host.World;

public class Dialog {
    public static boolean isOpen() {
        return World.current().dialogOpen;
    }
}
