/*
 * Checks the anchors and the deposit and pool-phase behaviour through the booted plug-in. It
 * compares TileAnchors' ten named points for one origin, unflipped and flipped. It then shows the
 * anchors following the game's origin and flip and being dropped outside the instance. It checks
 * when fish are taken to the west point under each cook and solo setting, and how solo mode and
 * the pool count start and end harpooning. Each scenario uses Bot, whose tick returns only the log
 * lines from that tick.
 */
package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import host.Scene;
import host.SceneObject;
import net.runelite.api.coords.WorldPoint;

class RulesTest {
    /**
     * Points are listed in a fixed order as "x,y" joined by spaces; the plane is left out.
     */
    private static String points(TileAnchors anchors) {
        return Stream.of(anchors.getCenterPoint(), anchors.getSecondaryPoint(), anchors.getTertiaryPoint(),
                        anchors.getEastPoint(), anchors.getSouthPoint(), anchors.getWestPoint(), anchors.getNorthPoint(),
                        anchors.getFarPoint(), anchors.getWestEdgePoint(), anchors.getCornerPoint())
                .map(point -> point.getX() + "," + point.getY()).collect(Collectors.joining(" "));
    }

    @Test
    void anchorsLieFromTheOriginTurnedRoundWhenFlipped() {
        WorldPoint origin = new WorldPoint(3000, 3000, 0);
        // Flipping mirrors each offset through the origin: the center point 3003,3001 (+3,+1)
        // becomes 2997,2999 (-3,-1), while the corner point stays 3001,3001.
        assertEquals("3003,3001 3003,3002 3003,3005 3003,3006 3002,3007 3000,3003 2985,2987 2977,2981 2998,3003 3001,3001",
                points(new TileAnchors(origin, origin, false)));
        assertEquals("2997,2999 2997,2998 2997,2995 2997,2994 2998,2993 3000,2997 3008,3015 3003,3021 3002,2997 3001,3001",
                points(new TileAnchors(origin, origin, true)));

        // The fishing net on the north point is no mast
        Scene.read(List.of("object 7 Net 2985 2987 actions=Use"));
        // The scene holds only a one-action Net, so no mast is found.
        assertNull(new TileAnchors(origin, origin, false).findNearestObject());
    }

    @Test
    void theAnchorsFollowTheGamesOriginAndFlipAndAreDroppedOutsideTheInstance() throws Exception {
        // 20 raw fish meet the default target with neither cooking nor solo, so rule bb sends the
        // player to the flipped west point 3000,2997.
        Bot bot = Bot.aboard("player 3001 3015", "item 25564 Raw_fish count=20");
        bot.world.flipped = true;
        assertEquals(List.of("walk to 3000,2997,0"), bot.tick());

        bot.world.instance = false;
        // Leaving the instance drops the anchors, so no task acts.
        assertEquals(List.of(), bot.tick());

        bot.world.instance = true;
        bot.world.origin = new WorldPoint(3100, 3100, 0);
        bot.world.flipped = false;
        // The anchors dropped on the previous tick are laid again from the new origin, so the west
        // point is now 3100,3103.
        assertEquals(List.of("walk to 3100,3103,0"), bot.tick());
    }

    /**
     * Sets a fish target of 2 and puts a one-action Chest on the west point 3000,3003.
     */
    private static List<String> deposit(String... scene) throws Exception {
        Bot bot = Bot.aboard(scene);
        bot.world.config.put("rennora.numberOfFish", "2");
        bot.world.objects.add(new SceneObject(1, "Chest", new WorldPoint(3000, 3003, 0), 1, 1, "Use"));
        List<String> first = bot.tick();
        // Only scenes that start the player at 3001,3015 get a second tick; the anchors were laid
        // from that tile, so moving to 3020,3020 puts the player well past 10 tiles from it.
        if (!bot.world.player.getWorldLocation().equals(new WorldPoint(3001, 3015, 0))) {
            return first;
        }
        // Away from where the anchors were laid
        bot.moveTo(3020, 3020);
        return bot.tick();
    }

    @Test
    void fishAreDepositedAtTheWestPointUnderTheCookSoloAndFishSettings() throws Exception {
        List<String> walk = List.of("walk to 3000,3003,0");
        // Neither cooking nor solo: enough raw fish are walked to the west point, and deposited there
        assertEquals(walk, deposit("player 3002 3020", "item 25564 Raw_fish count=2"));
        // At 3001,3004 the player is 1 tile from the west point, so execute acts on the chest
        // instead of walking.
        assertEquals(List.of("interact Chest #1 at 3000,3003,0: Use"), deposit("player 3001 3004", "item 25564 Raw_fish count=2"));
        // Fewer raw fish only from near where the player started
        assertEquals(List.of(), deposit("player 3001 3015", "item 25564 Raw_fish"));
        // Cooking: the cooked fish once enough, and none while raw ones are held (those are cooked)
        assertEquals(walk, deposit("player 3002 3020", "config rennora cookFish true", "item 25565 Cooked_fish count=2"));
        // Raw fish held with cooking on make both aa and bb 0, so the deposit stays idle and the
        // walk to the far point comes from another task.
        assertEquals(List.of("walk to 2977,2981,0"),
                deposit("player 3002 3020", "config rennora cookFish true", "item 25565 Cooked_fish count=2", "item 25564 Raw_fish"));
        // Solo, away from the start with too few cooked fish: only once the meter is past 58
        assertEquals(walk, deposit("player 3001 3015", "config rennora solo true", "item 25565 Cooked_fish", "hud meter 59"));
        // 58 is not above the meter threshold, so aa stays 0 and nothing walks.
        assertEquals(List.of(), deposit("player 3001 3015", "config rennora solo true", "item 25565 Cooked_fish", "hud meter 58"));
    }

    @Test
    void aPoolByTheNorthPointStartsThePoolPhaseOutsideSoloModeAndSoloModeEndsItBelowThePhaseLimit() throws Exception {
        Bot bot = Bot.aboard("player 3001 3004", "npc 10571 Pool 2985 2988", "config rennora solo true",
                "hud phase 1", "hud phase-one-limit 2", "hud pools 2");
        String walkToPool = "walk to 2985,2988,0";
        // Solo with phase 1 and as many pools as the phase-one limit: only the second tick's log
        // is checked, and it is empty.
        bot.tick();
        assertEquals(List.of(), bot.tick());

        bot.world.config.put("rennora.solo", "false");
        bot.tick();
        // With solo off, the pool by the north point is walked to.
        assertEquals(List.of(walkToPool), bot.tick());

        // Solo with as many pools as the phase's limit: harpooning goes on
        bot.world.config.put("rennora.solo", "true");
        assertEquals(List.of(walkToPool), bot.tick());
        bot.world.hud.put("pools", 1);
        // One pool, below the phase-one limit of 2, stops harpooning in solo mode, and raising the
        // count back to 2 does not restart it.
        assertEquals(List.of(), bot.tick());
        bot.world.hud.put("pools", 2);
        assertEquals(List.of(), bot.tick());
    }
}
