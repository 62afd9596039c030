package rennora.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

public abstract class RennoraTask extends Task {
    protected final SquireRennora rennora;
    protected final SquireRennoraConfig config;
    protected final RennoraContext context;
    protected final Client client;

    static {
        initConstants();
    }

    protected RennoraTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    public abstract boolean execute();

    private static boolean nonNull(Object object) {
        return object != null;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (28 + 46 - -24 + 48 ^ 34 + 104 - 102 + 118) &
                (0xf4 ^ 0x96 ^ (1 ^ 0x6b)
                        ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x7fcb & ~0x5680;
    }

    public abstract boolean isBlocked();

    public boolean run()
    {
        if (isZero(client.isInInstancedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isZero(isBlocked() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isNull(context.getAnchors())) {
            return constants[0] != 0;
        }

        // Outside solo mode, a pool near the area's point switches the pool phase on
        if (isZero(config.solo() ? 1 : 0)) {
            NPC northCaptainsPool = NPCs.getNearest(context.getAnchors().getNorthPoint(), new int[]{constants[2]});
            if (nonNull(northCaptainsPool)) {
                context.setPoolPhase(constants[1] != 0);
            }
        }

        if (isNonZero(context.isPaused() ? 1 : 0)) {
            return constants[0] != 0;
        }

        return execute();
    }

    private static int[] constants;
}
