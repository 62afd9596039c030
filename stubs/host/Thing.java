// Stand-in for the game: something in the scene that can be found by id, name, action or place and interacted with.
package host;

import java.util.Arrays;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;

public abstract class Thing implements SceneEntity {
    private final int id;
    private final String name;
    private final WorldPoint location;
    private final String[] actions;

    protected Thing(int id, String name, WorldPoint location, String... actions) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.actions = actions;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    @Override
    public String[] getActions() {
        return actions.clone();
    }

    @Override
    public boolean hasAction(String... wanted) {
        return Arrays.stream(wanted).anyMatch(Arrays.asList(actions)::contains);
    }

    /**
     * Only records the action; the game would send it, and nothing here checks that the thing
     * offers it.
     */
    @Override
    public void interact(String action) {
        World.current().record("interact " + this + ": " + action);
    }

    @Override
    public String toString() {
        return name + " #" + id + (location == null ? "" : " at " + location);
    }
}
