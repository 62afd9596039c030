package gg.squire.rennora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Example;
import host.Scene;
import host.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;

class SquireRennoraTest {
    @Test
    void tasksRunHighestPriorityFirstAndABlockingTaskThatActsEndsThePass() throws Exception {
        World world = Scene.load(Path.of("stubs/scenes/sample.scene"));
        EventBus eventBus = Example.boot(world);

        // Two buckets short: gathering them (100) acts, and the pool by the north point starts the pool phase
        eventBus.post(new GameTick());
        assertEquals(List.of("walk to 3003,3001,0"), world.log);

        // Harpooning (600) now comes first, toggles run on the way to the pool and ends the pass
        eventBus.post(new GameTick());
        assertEquals(List.of("walk to 3003,3001,0", "toggle run on", "walk to 2985,2988,0"), world.log);
    }
}
