// Stand-in for the game: an item in the inventory or worn.
package host;

import java.util.Arrays;

import net.runelite.api.Item;

public class SceneItem implements Item {
    private final int id;
    private final String name;
    private final String[] actions;

    public SceneItem(int id, String name, String... actions) {
        this.id = id;
        this.name = name;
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
    public boolean hasAction(String... wanted) {
        return Arrays.stream(wanted).anyMatch(Arrays.asList(actions)::contains);
    }

    @Override
    public void interact(String action) {
        World.current().record("item " + name + " #" + id + ": " + action);
    }
}
