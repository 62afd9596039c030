// Stand-in for the game client's API: not the client itself, just enough of it for the plug-in to run on a scene.
package net.runelite.api;

import net.unethicalite.api.SceneEntity;

public interface TileObject extends SceneEntity {
}
