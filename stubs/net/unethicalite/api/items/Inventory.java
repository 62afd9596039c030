// Stand-in for the game client's API: answers from the scene that host.World holds.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import host.World;
import net.runelite.api.Item;

public class Inventory {
    public static List<Item> getAll(Predicate<Item> filter) {
        return World.current().inventory.stream().filter(filter::test).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(withId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return contains(withId(ids));
    }

    public static boolean contains(String... names) {
        return contains(item -> Arrays.asList(names).contains(item.getName()));
    }

    public static int getCount(int... ids) {
        return getAll(withId(ids)).size();
    }

    /**
     * Counts entries, and a scene count adds one entry per unit, so a stack fills many slots,
     * unlike the game.
     */
    public static boolean isFull() {
        return World.current().inventory.size() >= 28;
    }

    static Predicate<Item> withId(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
