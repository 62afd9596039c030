// Stand-in for the game: an item in the inventory or worn, which has no place of its own.
package host;

import net.runelite.api.Item;

public class SceneItem extends Thing implements Item {
    public SceneItem(int id, String name, String... actions) {
        super(id, name, null, actions);
    }
}
