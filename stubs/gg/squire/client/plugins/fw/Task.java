// Stand-in for the client's plug-in framework: just what the plug-in calls.
package gg.squire.client.plugins.fw;

import java.util.function.BooleanSupplier;

public abstract class Task {
    public abstract boolean run();

    // The scene stands still between ticks, so no wait takes real time
    protected void sleep(int ticks) {
    }

    protected void sleepWhile(int ticks, BooleanSupplier condition) {
    }
}
