// Stand-in for the game: the local player.
package host;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

public class ScenePlayer extends Thing implements Player {
    private final boolean moving;
    private final int animation;
    private final int interactingId;

    public ScenePlayer(WorldPoint location, boolean moving, int animation, int interactingId) {
        // The name is always "Player" here, not the account's name as in the game.
        super(-1, "Player", location);
        this.moving = moving;
        this.animation = animation;
        this.interactingId = interactingId;
    }

    @Override
    public int getAnimation() {
        return animation;
    }

    @Override
    public boolean isAnimating() {
        return animation != -1;
    }

    @Override
    public boolean isMoving() {
        return moving;
    }

    // The nearest NPC of the id the player is busy with
    @Override
    public Actor getInteracting() {
        World world = World.current();
        return world.nearest(world.npcs, null, npc -> npc.getId() == interactingId);
    }
}
