// Stand-in for the client's plug-in framework: just what the plug-in calls.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

// The client builds the plug-in's injector with the plug-in as a module, so its @Provides methods count
public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }

    protected void startUp() throws Exception {
    }
}
