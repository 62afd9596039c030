// Part of the stand-in for the game: reads a scene file into a World (README.md describes the format).
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

public class Scene {
    public static World load(Path file) throws IOException {
        return read(Files.readAllLines(file));
    }

    public static World read(List<String> lines) {
        World world = new World();
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "":
                    break;
                case "instance":
                    world.instance = true;
                    world.origin = point(w, 1);
                    world.flipped = Arrays.asList(w).contains("flipped");
                    break;
                case "player":
                    world.player = new ScenePlayer(point(w, 1), Arrays.asList(w).contains("moving"),
                            Integer.parseInt(option(w, "animation", "-1")), Integer.parseInt(option(w, "interacting", "0")));
                    break;
                case "npc":
                    world.npcs.add(new SceneNpc(Integer.parseInt(w[1]), name(w[2]), point(w, 3), actions(w)));
                    break;
                case "object":
                    String[] size = option(w, "size", "1x1").split("x");
                    world.objects.add(new SceneObject(Integer.parseInt(w[1]), name(w[2]), point(w, 3),
                            Integer.parseInt(size[0]), Integer.parseInt(size[1]), actions(w)));
                    break;
                case "item":
                    for (int i = Integer.parseInt(option(w, "count", "1")); i > 0; i--) {
                        world.inventory.add(new SceneItem(Integer.parseInt(w[1]), name(w[2]), actions(w)));
                    }
                    break;
                case "equipment":
                    world.equipment.add(new SceneItem(Integer.parseInt(w[1]), name(w[2]), actions(w)));
                    break;
                case "run":
                    world.runEnergy = Integer.parseInt(w[1]);
                    world.runEnabled = Arrays.asList(w).contains("on");
                    break;
                case "spec":
                    world.specEnergy = Integer.parseInt(w[1]);
                    break;
                case "dialog":
                    world.dialogOpen = true;
                    break;
                case "hud":
                    world.hud.put(w[1], Integer.parseInt(w[2]));
                    break;
                case "config":
                    world.config.put(w[1] + "." + w[2], w[3]);
                    break;
                default:
                    if (!w[0].startsWith("#")) {
                        throw new IllegalArgumentException("Unknown scene line: " + line);
                    }
            }
        }
        return world;
    }

    private static WorldPoint point(String[] words, int at) {
        return new WorldPoint(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), 0);
    }

    private static String name(String word) {
        return word.replace('_', ' ');
    }

    private static String option(String[] words, String key, String otherwise) {
        return Arrays.stream(words).filter(word -> word.startsWith(key + "="))
                .map(word -> word.substring(key.length() + 1)).findFirst().orElse(otherwise);
    }

    private static String[] actions(String[] words) {
        String list = option(words, "actions", "");
        return list.isEmpty() ? new String[0] : name(list).split(",");
    }
}
