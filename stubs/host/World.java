// Stand-in for the game and the client: one scene, held as the client would show it. Every query
// answers from it and every interaction, walk and toggle is recorded and printed; nothing moves by itself.
package host;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

public class World implements Client {
    private static World current;

    public boolean instance;
    public WorldPoint origin;
    public boolean flipped;
    public ScenePlayer player;
    public final List<SceneNpc> npcs = new ArrayList<>();
    public final List<SceneObject> objects = new ArrayList<>();
    public final List<SceneItem> inventory = new ArrayList<>();
    public final List<SceneItem> equipment = new ArrayList<>();
    public int runEnergy = 100;
    public boolean runEnabled;
    public int specEnergy = 100;
    public boolean dialogOpen;
    public final Map<String, Integer> hud = new HashMap<>();
    public final Map<String, String> config = new HashMap<>();
    public final List<String> log = new ArrayList<>();

    public World() {
        current = this;
    }

    public static World current() {
        return current;
    }

    public void record(String action) {
        log.add(action);
        System.out.println("  " + action);
    }

    // The nearest to the point (to the local player when none is given) of those the filter keeps
    public <T extends Locatable> T nearest(List<? extends T> all, WorldPoint to, Predicate<? super T> filter) {
        WorldPoint from = to != null ? to : player != null ? player.getWorldLocation() : null;
        return all.stream().filter(filter::test)
                .min(Comparator.comparingInt(t -> from == null ? 0 : t.distanceTo(from)))
                .orElse(null);
    }

    @Override
    public boolean isInInstancedRegion() {
        return instance;
    }

    @Override
    public WorldPoint getInstanceOrigin() {
        return origin;
    }

    @Override
    public boolean isInstanceFlipped() {
        return flipped;
    }

    @Override
    public int getHudValue(String name) {
        return hud.getOrDefault(name, 0);
    }
}
