package rennora.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import net.runelite.api.Client;

public abstract class BaseRennoraTask extends Task {
    protected final RennoraContext context;
    protected final SquireRennoraConfig config;
    protected final Client client;

    protected final SquireRennora rennora;

    protected BaseRennoraTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }

    public boolean run() {
        int inInstance = constants[0];

        if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
            inInstance = 1;
        }

        if (inInstance != constants[0]) return constants[0] != 0; // false;

        context.updateState();
        context.refresh();
        return boardShip();
    }

    public abstract boolean boardShip();

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static int[] constants;

    // constants {0=0}
    static {initConstants();}
    private static void initConstants() {
        constants = new int[1];
        // FALSE integer constant
        constants[0] = (0x68 ^ 0x34) & ~(0x3d ^ 0x61);
    }
}
