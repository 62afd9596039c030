// Stand-in for the client's plug-in framework: loads and starts a plug-in the way the client does.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;

public class PluginManager {
    private final Injector clientInjector;

    public PluginManager(Injector clientInjector) {
        this.clientInjector = clientInjector;
    }

    // The plug-in gets an injector of its own, a child of the client's, with itself bound and as a module
    public Plugin startPlugin(String className) throws Exception {
        Class<? extends Plugin> type = Class.forName(className).asSubclass(Plugin.class);
        Plugin plugin = type.getDeclaredConstructor().newInstance();
        clientInjector.createChildInjector(binder -> bind(binder, type, plugin), plugin);
        plugin.startUp();
        return plugin;
    }

    private static <T> void bind(Binder binder, Class<T> type, Object instance) {
        binder.bind(type).toInstance(type.cast(instance));
    }
}
