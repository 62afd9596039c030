// Stand-in for the game client's API: not the client itself, just enough of it for the plug-in to run on a scene.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Client {
    boolean isInInstancedRegion();

    // The corner of the instance the plug-in lays its anchors from, and whether the instance is turned round
    WorldPoint getInstanceOrigin();

    boolean isInstanceFlipped();

    // A value shown on the minigame's overlay, 0 when it shows none
    int getHudValue(String name);
}
