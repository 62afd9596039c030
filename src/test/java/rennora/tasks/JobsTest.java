package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.SceneItem;
import host.SceneNpc;
import host.SceneObject;
import host.ScenePlayer;
import net.runelite.api.coords.WorldPoint;

// One test a job, each through the plug-in booted on a scene
class JobsTest {
    @Test
    void outsideTheInstanceOnlyBoardingRunsAndItStopsAtItsHiddenItemName() throws Exception {
        Bot bot = new Bot("player 3130 2840", "object 41305 Gangplank 3135 2840 actions=Use", "item 1925 Bucket");

        assertEquals(List.of(), bot.tick());
    }

    @Test
    void bucketsAreGatheredUpToTheSettingAndDroppingOneAboveItStopsAtItsHiddenName() throws Exception {
        // The pile is found by a hidden action: the bot walks to the center point
        assertEquals(List.of("walk to 3003,3001,0"), Bot.aboard("player 3001 3004", "config rennora numberOfBuckets 1").tick());
        assertEquals(List.of(), Bot.aboard("player 3001 3004", "item 1925 Bucket", "config rennora numberOfBuckets 1").tick());

        // The drop throws; the pass goes on to the next task, which drops the second hammer
        Bot above = Bot.aboard("player 3001 3004", "item 1925 Bucket count=2", "item 2347 Hammer", "config rennora numberOfBuckets 1");
        assertEquals(List.of("interact Hammer #2347: "), above.tick());
    }

    @Test
    void aHammerIsFetchedFromWhereThePlayerStartedAndASecondOneDropped() throws Exception {
        Bot bot = new Bot("instance 3000 3000", "player 3001 3004", "config rennora numberOfBuckets 0");
        bot.tick();
        // The hammers are found by a hidden action
        bot.moveTo(3010, 3010);
        assertEquals(List.of("walk to 3001,3004,0"), bot.tick());

        bot.world.inventory.add(new SceneItem(2347, "Hammer"));
        bot.world.inventory.add(new SceneItem(2347, "Hammer"));
        assertEquals(List.of("interact Hammer #2347: "), bot.tick());
    }

    @Test
    void emptyBucketsAreFilledWhileTheGameRunsAndNoFishAreHeld() throws Exception {
        Bot bot = Bot.aboard("player 3001 3004", "hud stage 1", "hud health 2");
        // No well around: the filling task holds the pass
        assertEquals(List.of(), bot.tick());

        // The game has ended: fishing comes next and walks to the north point
        bot.world.hud.put("ended", 1);
        assertEquals(List.of("walk to 2985,2987,0"), bot.tick());
    }

    @Test
    void fishingAtTheSpotsTakesTheDoubleSpotFirstWhileFewFishAreHeld() throws Exception {
        Bot bot = Bot.scene("fishing");
        bot.world.config.put("rennora.cookFish", "true");
        assertEquals(List.of("interact Fishing spot #10569 at 2978,2982,0: "), bot.tick());

        // 16 fish, not below 20 - 4: the nearest spot
        for (int i = 0; i < 16; i++) {
            bot.world.inventory.add(new SceneItem(25564, "Raw fish"));
        }
        assertEquals(List.of("interact Fishing spot #10565 at 2985,2985,0: "), bot.tick());

        // No spot: at the north point, act on what is there
        bot.world.npcs.clear();
        bot.world.objects.add(new SceneObject(7, "Net", new WorldPoint(2985, 2987, 0), 1, 1, "Use"));
        bot.moveTo(2985, 2988);
        assertEquals(List.of("interact Net #7 at 2985,2987,0: Use"), bot.tick());
    }

    @Test
    void rawFishAreCookedOnlyWhenCookingIsSet() throws Exception {
        // The hook is found by a hidden action: the bot walks to the far point
        assertEquals(List.of("walk to 2977,2981,0"), Bot.scene("cooking").tick());
        // So it does while the player stands in the cooking controller
        Bot inController = Bot.scene("cooking");
        inController.world.objects.add(new SceneObject(41006, "Controller", new WorldPoint(3000, 3014, 0), 3, 3));
        assertEquals(List.of("walk to 2977,2981,0"), inController.tick());

        // Without cooking, the raw fish go to the deposit
        Bot bot = Bot.scene("cooking");
        bot.world.config.remove("rennora.cookFish");
        assertEquals(List.of("walk to 3000,3003,0"), bot.tick());
    }

    @Test
    void harpooningTogglesRunOnTheWayAndHarpoonsThePool() throws Exception {
        Bot bot = Bot.aboard("player 2990 2995 moving", "npc 10571 Pool 2985 2988", "run 60");
        bot.tick();
        // Still moving: no new click, but run goes on
        assertEquals(List.of("toggle run on"), bot.tick());

        bot.moveTo(2986, 2990);
        List<String> done = bot.tick();
        assertEquals(1, done.size());
        assertTrue(done.get(0).startsWith("interact Pool #10571 at 2985,2988,0: "));

        // The harpooned pool gone by the north point ends the pool phase: away from it, nothing walks back
        Bot gone = Bot.aboard("player 2986 2990", "npc 10571 Pool 2985 2988");
        gone.tick();
        gone.world.player = new ScenePlayer(new WorldPoint(2986, 2990, 0), false, 618, 10571);
        gone.tick();
        gone.world.npcs.clear();
        gone.tick();
        gone.world.player = new ScenePlayer(new WorldPoint(3001, 3004, 0), false, 618, 0);
        assertEquals(List.of(), gone.tick());
    }

    @Test
    void theSpecialAttackIsUsedWhenReadyWithEnergyAbove90() throws Exception {
        Bot bot = Bot.scene("special");
        assertEquals(List.of("toggle special attack"), bot.tick());

        bot.world.hud.put("energy", 90);
        assertEquals(List.of(), bot.tick());
    }

    @Test
    void jobsThatStopAtAHiddenStringLetThePassGoOn() throws Exception {
        String[] quiet = {"player 3001 3004", "hud health 2"};
        String walkNorth = "walk to 2985,2987,0";
        // Fishing while busy, handling a new fire, repairing and tethering to the mast
        assertEquals(List.of("interact Hammer #2347: "), Bot.aboard("player 3001 3004 animation=896", "item 2347 Hammer").tick());
        Bot fire = Bot.aboard(quiet);
        fire.world.hud.putAll(Map.of("stage", 2, "count", 36, "ended", 1));
        fire.world.npcs.add(new SceneNpc(8643, "Fire", new WorldPoint(3003, 3001, 0)));
        assertEquals(List.of(walkNorth), fire.tick());
        Bot repair = Bot.aboard(quiet);
        repair.world.hud.put("repair", 1);
        assertEquals(List.of(walkNorth), repair.tick());
        Bot tether = Bot.aboard(quiet);
        tether.world.hud.put("tether", 1);
        assertEquals(List.of(walkNorth), tether.tick());
    }
}
