/*
 * Runs a game-tick loop over a fixed set of tasks. At start-up it builds one instance of each of
 * the thirteen task classes through Guice and sorts them by the priority in their TaskDesc,
 * highest first. On each tick it refreshes the shared RennoraContext, then offers the tick to the
 * tasks in that order, stopping at the first blocking task whose run returns true. The public
 * helpers are what the tasks call back into: inventory counts, HUD values read by key, walking,
 * interacting through an entity's first action, and checks against the context's anchors.
 */
package gg.squire.rennora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import rennora.tasks.BoardingShipTask;
import rennora.tasks.CatchFishTask;
import rennora.tasks.CookFishTask;
import rennora.tasks.DepositFishTask;
import rennora.tasks.ExtinguishFiresTask;
import rennora.tasks.FillEmptyBucketsTask;
import rennora.tasks.FishingTask;
import rennora.tasks.GatherBucketsTask;
import rennora.tasks.GatherHammerTask;
import rennora.tasks.HarpoonPoolsTask;
import rennora.tasks.RennoraContext;
import rennora.tasks.RepairMastTask;
import rennora.tasks.SpecialAttackTask;
import rennora.tasks.TetherMastTask;
import rennora.tasks.TileAnchors;

@PluginDescriptor(name = "Squire Rennora")
public class SquireRennora extends Plugin {
    /**
     * Item ids counted in the inventory; the tests stock 25564 as raw fish and 25565 as cooked
     * fish.
     */
    private static final int RAW_FISH = 25564;
    private static final int COOKED_FISH = 25565;

    /**
     * The order here is not the run order, since startUp sorts by priority; List.sort is stable,
     * so tasks with equal priority keep this order.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(
            RepairMastTask.class, TetherMastTask.class, FishingTask.class, HarpoonPoolsTask.class,
            GatherBucketsTask.class, GatherHammerTask.class, ExtinguishFiresTask.class, BoardingShipTask.class,
            FillEmptyBucketsTask.class, DepositFishTask.class, CatchFishTask.class, SpecialAttackTask.class,
            CookFishTask.class);

    @Inject
    private Injector injector;

    @Inject
    private Client client;

    @Inject
    private RennoraContext context;

    private final List<Task> tasks = new ArrayList<>();

    @Provides
    SquireRennoraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireRennoraConfig.class);
    }

    @Override
    protected void startUp() {
        // Cleared first so that a second start-up does not leave two instances of each task.
        tasks.clear();
        // Each task is built by Guice, so its injected constructor receives the one @Singleton
        // RennoraContext that every task shares.
        TASKS.forEach(type -> tasks.add(injector.getInstance(type)));
        // The comparator is reversed so the highest priority comes first; every task class must
        // carry @TaskDesc, because describe returns null without it.
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
    }

    // Each tick reads the game, then runs the tasks, highest priority first, until a blocking one acts
    @Subscribe
    public void onGameTick(GameTick tick) {
        // The anchors are laid or dropped before the fire check and before any task reads them.
        context.updateState();
        context.refresh();
        for (Task task : tasks) {
            TaskDesc desc = describe(task);
            try {
                // A non-blocking task that acts lets later tasks run in the same pass, and a
                // blocking task that returns false does too.
                if (task.run() && desc.blocking()) {
                    return;
                }
            } catch (RuntimeException e) {
                // The failure is printed and the pass goes on to the next task, so one throwing
                // task does not stop the tick.
                System.out.println(desc.name() + " failed: " + e);
            }
        }
    }

    /**
     * Read on every tick, and null for a class without the annotation.
     */
    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    public int getFishCount() {
        return Inventory.getCount(RAW_FISH);
    }

    public int getCookedFishCount() {
        return Inventory.getCount(COOKED_FISH);
    }

    public int getEnergy() {
        return client.getHudValue("energy");
    }

    public int getMeterValue() {
        return client.getHudValue("meter");
    }

    public int getPoolCount() {
        return client.getHudValue("pools");
    }

    public int getHealth() {
        return client.getHudValue("health");
    }

    public int getCount() {
        return client.getHudValue("count");
    }

    /**
     * Reports true whatever the path finding does, so callers can return it as "acted this tick".
     */
    public boolean walkTo(WorldPoint destination) {
        Movement.walk(destination);
        return true;
    }

    public boolean walkTo(SceneEntity entity) {
        return walkTo(entity.getWorldLocation());
    }

    /**
     * Uses the entity's first non-null action; a null entity, or one with no action, gives false.
     */
    public boolean interact(SceneEntity entity) {
        return interact(entity, findInteraction(entity));
    }

    /**
     * True only means the interaction was issued, not that it succeeded.
     */
    public boolean interact(SceneEntity entity, String action) {
        if (entity == null || action == null) {
            return false;
        }
        entity.interact(action);
        return true;
    }

    // The first action the entity offers
    public String findInteraction(SceneEntity entity) {
        // Null entries in the actions array are skipped; the result is null when the entity is
        // null or every action is null.
        return entity == null ? null : Arrays.stream(entity.getActions()).filter(Objects::nonNull).findFirst().orElse(null);
    }

    // Interacts with what stands at the point and offers an action
    public boolean actAt(WorldPoint point) {
        // With no matching object, interact receives null and returns false. For example, a Net
        // offering "Use" on the north point is clicked with "Use".
        return interact(TileObjects.getFirstAt(point, object -> findInteraction(object) != null));
    }

    /**
     * Reachable means within one tile and with no other NPC on the target's tile.
     */
    public boolean canInteract(Locatable target) {
        return !needsWalking(target) && !isObstructed(target);
    }

    public boolean needsWalking(Locatable target) {
        return !isNear(target);
    }

    public boolean isNear(Locatable target) {
        Player local = Players.getLocal();
        // False when there is no local player; otherwise the distance must be at most one tile.
        return local != null && local.distanceTo(target) <= 1;
    }

    // Inside the instance, between its origin and its far point
    public boolean isInArea(WorldPoint point) {
        TileAnchors anchors = context.getAnchors();
        // Without anchors, outside the instance, no point is in the area.
        if (anchors == null) {
            return false;
        }
        WorldPoint origin = anchors.getOrigin();
        WorldPoint far = anchors.getFarPoint();
        // Min and max make the inclusive box hold whichever side of the origin the far point lies
        // on. For example, with origin 3000,3000 and far point 2977,2981, x runs from 2977 to 3000
        // and y from 2981 to 3000, on the origin's plane only.
        return point.getPlane() == origin.getPlane()
                && point.getX() >= Math.min(origin.getX(), far.getX()) && point.getX() <= Math.max(origin.getX(), far.getX())
                && point.getY() >= Math.min(origin.getY(), far.getY()) && point.getY() <= Math.max(origin.getY(), far.getY());
    }

    public boolean isObstructed(Locatable target) {
        return getObstacle(target) != null;
    }

    // Another NPC standing on the target's tile
    public NPC getObstacle(Locatable target) {
        WorldPoint place = target.getWorldLocation();
        // The identity check keeps an NPC target from counting as its own obstacle; null means the
        // tile is free.
        return NPCs.getNearest(place, npc -> npc != target && npc.getWorldLocation().equals(place));
    }

    public boolean clearObstacle(SceneEntity entity) {
        // Clicks the obstacle's first action; returns false when nothing stands there.
        return interact(getObstacle(entity));
    }
}
