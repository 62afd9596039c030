// Stand-in for the client: boots the plug-in on a scene file as the client would and prints what it does, tick by tick.
// Usage: Example <scene file> [ticks]
package host;

import java.nio.file.Path;

import com.google.inject.Guice;
import com.google.inject.Injector;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;

public class Example {
    static final String PLUGIN = "gg.squire.rennora.SquireRennora";

    public static void main(String[] args) throws Exception {
        World world = Scene.load(Path.of(args[0]));
        EventBus eventBus = boot(world);
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 3;
        for (int tick = 1; tick <= ticks; tick++) {
            System.out.println("tick " + tick);
            int before = world.log.size();
            eventBus.post(new GameTick());
            if (world.log.size() == before) {
                System.out.println("  (nothing)");
            }
        }
    }

    // The client's part: its injector, the stored config, the plug-in started, and its events
    public static EventBus boot(World world) throws Exception {
        ConfigManager configManager = new ConfigManager(world.config);
        Injector injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(world);
            binder.bind(ConfigManager.class).toInstance(configManager);
        });
        EventBus eventBus = new EventBus();
        eventBus.register(new PluginManager(injector).startPlugin(PLUGIN));
        return eventBus;
    }
}
