package rennora.tasks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Example;
import host.Scene;
import host.ScenePlayer;
import host.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;

// The plug-in booted on a scene as the example boots it, ticked by the test
public class Bot {
    // Aboard, instance origin 3000,3000: the west point is 3000,3003, the north point 2985,2987, the far point 2977,2981
    public static final String[] ABOARD = {"instance 3000 3000", "item 2347 Hammer", "config rennora numberOfBuckets 0"};

    public final World world;
    private final EventBus eventBus;

    public Bot(String... scene) throws Exception {
        world = Scene.read(List.of(scene));
        eventBus = Example.boot(world);
    }

    // One of the example's scenes in stubs/scenes
    public static Bot scene(String name) throws Exception {
        return new Bot(Files.readAllLines(Path.of("stubs/scenes/" + name + ".scene")).toArray(new String[0]));
    }

    public static Bot aboard(String... scene) throws Exception {
        List<String> lines = new ArrayList<>(List.of(ABOARD));
        lines.addAll(List.of(scene));
        return new Bot(lines.toArray(new String[0]));
    }

    // What the bot did in one tick
    public List<String> tick() throws Exception {
        int before = world.log.size();
        eventBus.post(new GameTick());
        return new ArrayList<>(world.log.subList(before, world.log.size()));
    }

    public void moveTo(int x, int y) {
        world.player = new ScenePlayer(new WorldPoint(x, y, 0), false, -1, 0);
    }
}
