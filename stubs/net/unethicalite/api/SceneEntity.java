// Stand-in for the game client's API: not the client itself, just enough of it for the plug-in to run on a scene.
package net.unethicalite.api;

import net.runelite.api.Locatable;

public interface SceneEntity extends Locatable {
    int getId();

    String getName();

    String[] getActions();

    boolean hasAction(String... actions);

    void interact(String action);
}
