package rennora.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

// One game's state, shared by all tasks: read from the game, or set by the tasks
@Singleton
public class RennoraContext {
    private static final int FIRE = 8643;
    private static final int HAMMER = 2347;

    private final Client client;
    private TileAnchors anchors;
    private boolean poolPhase;
    private boolean handleFires;
    private boolean fireSeen;

    @Inject
    RennoraContext(Client client) {
        this.client = client;
    }

    // Lays the anchors once the player is inside the instance; outside it they and the game's state are dropped
    public void updateState() {
        Player local = Players.getLocal();
        if (!client.isInInstancedRegion() || local == null) {
            anchors = null;
            poolPhase = false;
            reset();
        } else if (anchors == null) {
            anchors = new TileAnchors(client.getInstanceOrigin(), local.getWorldLocation(), client.isInstanceFlipped());
        }
    }

    // A fire that was not there before asks for fire handling
    public void refresh() {
        boolean fire = NPCs.getNearest(npc -> npc.getId() == FIRE) != null;
        if (fire && !fireSeen) {
            handleFires = true;
        }
        fireSeen = fire;
    }

    public void reset() {
        handleFires = false;
    }

    public TileAnchors getAnchors() {
        return anchors;
    }

    // The mast: the nearer of the anchors' two two-action objects, none while there are no anchors
    public TileObject getMast() {
        return anchors == null ? null : anchors.findNearestObject();
    }

    public boolean isReady() {
        return client.getHudValue("ready") != 0;
    }

    public boolean isBusy() {
        Player local = Players.getLocal();
        return local != null && local.isAnimating();
    }

    public boolean isPaused() {
        return client.getHudValue("paused") != 0;
    }

    public boolean isInterrupted() {
        return client.getHudValue("interrupted") != 0;
    }

    public boolean hasStarted() {
        return getStage() > 0;
    }

    public boolean hasEnded() {
        return client.getHudValue("ended") != 0;
    }

    public int getStage() {
        return client.getHudValue("stage");
    }

    public int getPhase() {
        return client.getHudValue("phase");
    }

    public int getPhaseOneLimit() {
        return client.getHudValue("phase-one-limit");
    }

    public int getPhaseTwoLimit() {
        return client.getHudValue("phase-two-limit");
    }

    public boolean isPoolPhase() {
        return poolPhase;
    }

    public void setPoolPhase(boolean poolPhase) {
        this.poolPhase = poolPhase;
    }

    // Harpooned fish need a free slot
    public boolean canHarpoon() {
        return !Inventory.isFull();
    }

    public boolean shouldHandleFires() {
        return handleFires;
    }

    public void setHandleFires(boolean handleFires) {
        this.handleFires = handleFires;
    }

    // Buckets held, empty or full
    public int getBucketCount() {
        return Inventory.getAll(item -> item.getName().toLowerCase().contains("bucket")).size();
    }

    public boolean hasHammer() {
        return Inventory.getCount(HAMMER) == 1;
    }

    public boolean isMastDamaged() {
        return client.getHudValue("mast-damaged") != 0;
    }

    public boolean mustRepairMast() {
        return client.getHudValue("repair") != 0;
    }

    public boolean shouldTether() {
        return client.getHudValue("tether") != 0;
    }
}
