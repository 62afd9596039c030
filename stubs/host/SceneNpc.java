// Stand-in for the game: an NPC standing still on one tile.
package host;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

/**
 * Unlike the game's NPCs, it never animates, moves or targets anyone.
 */
public class SceneNpc extends Thing implements NPC {
    public SceneNpc(int id, String name, WorldPoint location, String... actions) {
        super(id, name, location, actions);
    }

    @Override
    public int getAnimation() {
        return -1;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public boolean isMoving() {
        return false;
    }

    @Override
    public Actor getInteracting() {
        return null;
    }
}
