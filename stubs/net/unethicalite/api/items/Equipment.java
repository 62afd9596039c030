// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.items;

import host.World;

public class Equipment {
    public static boolean contains(int... ids) {
        return World.current().equipment.stream().anyMatch(Inventory.withId(ids)::test);
    }
}
