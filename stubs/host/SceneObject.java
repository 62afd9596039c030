// Stand-in for the game: an object whose south-west tile is its place, covering width by height tiles.
package host;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class SceneObject extends Thing implements GameObject {
    private final int width;
    private final int height;

    public SceneObject(int id, String name, WorldPoint location, int width, int height, String... actions) {
        super(id, name, location, actions);
        this.width = width;
        this.height = height;
    }

    @Override
    public WorldArea getWorldArea() {
        return new WorldArea(getWorldLocation(), width, height);
    }
}
