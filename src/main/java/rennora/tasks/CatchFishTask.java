/*
 * Runs a blocking fishing task. It picks a fishing-spot NPC within 20 tiles of the anchors' far
 * point and inside their area, and clicks it unless the player is already beside it or already
 * fishing. While fewer than numberOfFish minus 4 raw fish are held, only spot 10569 is sought
 * first. Otherwise the nearest of 10565, 10568 and 10569 is taken. With no spot at all, it walks
 * to the north point or acts on what stands there. Its two action strings come from a static table
 * filled when the class loads.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

/**
 * Priority 7 places it just after DepositFishTask's 8 in the sorted list; being blocking, a true
 * from run ends the tick's pass.
 */
@TaskDesc(name = "Fishing", priority = 7, blocking = true)
public class CatchFishTask extends RennoraTask {

    @Inject
    protected CatchFishTask(RennoraContext ctx, SquireRennoraConfig config, Client client, SquireRennora plugin)
    {
        super(ctx, config, client, plugin);
    }

    @Override
    public boolean execute()
    {
        Player local = Players.getLocal();
        if (local == null)
        {
            return false;
        }

        int health = rennora.getHealth();
        TileAnchors anchors = context.getAnchors();
        // Below 2 health the task declines, so the pass goes on to lower-priority tasks.
        if (health < 2)
        {
            return false;
        }

        TileObject cookingController = TileObjects.getNearest(41006);

        // Standing inside object 41006's area only prints the table's slot-0 string; the choice of
        // spot below is unchanged.
        if (cookingController instanceof GameObject && ((GameObject) cookingController).getWorldArea().contains(local.getWorldLocation()))
        {
            System.out.println(strings[constants2[1]]);
        }

        NPC fishSpot = null;

        // With the default target of 20, the 10569 spot is preferred only while 15 or fewer raw
        // fish are held; at 16 the nearest spot of any of the three ids wins.
        boolean shouldPriorityPush = rennora.getFishCount() < config.numberOfFish() - 4;
        if (shouldPriorityPush)
        {
            fishSpot = NPCs.getNearest(npc ->
                    npc.getId() == 10569 &&
                            npc.getWorldLocation().distanceTo(anchors.getFarPoint()) <= 20 &&
                            rennora.isInArea(npc.getWorldLocation()));
        }

        // This also runs when the preferred search found nothing.
        if (fishSpot == null)
        {
            fishSpot = NPCs.getNearest(npc ->
                    Set.of(10565, 10568, 10569).contains(npc.getId()) &&
                            npc.getWorldLocation().distanceTo(anchors.getFarPoint()) <= 20 &&
                            rennora.isInArea(npc.getWorldLocation()));
        }

        if (fishSpot == null)
        {
            // Walking to the north point counts as acting; acting there returns false when nothing
            // on that tile offers an action.
            if (tryFish(anchors))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        // Being beside the spot and inside the area already counts as fishing, so no click is sent
        // again.
        if (rennora.isNear(fishSpot) && rennora.isInArea(local.getWorldLocation()))
        {
            return true;
        }

        // Any NPC interaction inside the area counts, unless the chosen spot is 10569, in which
        // case the player must already be on a 10569; an open dialog forces a new click.
        boolean interacting = local.getInteracting() instanceof NPC && rennora.isInArea(local.getWorldLocation())
                && (fishSpot.getId() != 10569 || local.getInteracting().getId() == 10569)
                && !Dialog.isOpen();
        if (interacting)
        {
            return true;
        }

        // Clicks with the table's slot-1 string, since constants2[0] is 1.
        fishSpot.interact(strings[constants2[0]]);
        return true;
    }

    @Override
    public boolean isBlocked()
    {
        // True only while the player is not animating and holds fewer raw fish than the target.
        return !context.isBusy() && rennora.getFishCount() < config.numberOfFish();
    }

    public boolean tryFish(TileAnchors anchors) {
        if (rennora.isNear(anchors.getNorthPoint())) {
            return rennora.actAt(anchors.getNorthPoint());
        }
        else {
            rennora.walkTo(anchors.getNorthPoint());
            return true;
        }
    }

    /*          Token Protection          */
    private static int[] constants2;
    /**
     * Holds two action strings, filled once when the class loads and indexed 0 and 1 through
     * constants2.
     */
    private static String[] strings;

    static {
        // Order matters: initStrings sizes and indexes its array with constants2, so it must run
        // after initConstants.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        // Two slots, since constants2[2] is the length of a two-space string.
        strings = new String[constants2[2]];
        strings[constants2[1]] = decryptDes("", "");
        strings[constants2[0]] = decodeXor("", "");
    }

    private static void initConstants() {
        // Slots 0, 1 and 2 come from string lengths (1, 0 and 2), and slot 9 is the 8-byte DES key
        // length.
        constants2 = new int[10];
        constants2[0] = " ".length();
        constants2[1] = 0;
        constants2[2] = "  ".length();
        constants2[3] = -(~0x2800 & 0x7fd1) & (~0x800 & 0xfffe);
        constants2[4] = 4;
        constants2[5] = ~0xB2 & 0x29FB;
        constants2[6] = -(~0x4988 & 0x5dab) & (~0x4000 & 0x7d67);
        constants2[7] = ~0x404 & 0x2d4c;
        constants2[8] = 20;
        constants2[9] = 8;
    }

    private static String decryptDes(String strEncoded, String strKey) {
        try {
            // The key string's digest is cut to 8 bytes, or zero-padded if shorter, by
            // Arrays.copyOf, which gives DES its key size.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(strKey.getBytes(StandardCharsets.UTF_8)), constants2[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(constants2[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strEncoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, leaving that slot of the table null.
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String inputString, String keyString) {
        // The input is Base64-decoded to UTF-8 text before the XOR.
        inputString = new String(Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = keyString.toCharArray();
        int n = constants2[1];
        char[] inputChars;
        int n2 = (inputChars = inputString.toCharArray()).length;
        int n3 = constants2[1];
        // n and n3 advance together; the key repeats through n % keyChars.length, so with a
        // 2-character key the input uses key indexes 0, 1, 0, 1 and so on.
        while (isBelow(n3, n2)) {
            char c = inputChars[n3];
            char c2 = keyChars[n % keyChars.length];
            sb.append((char) (c ^ c2));
            ++n;
            ++n3;
            "".length();
            if (4 < "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isBelow(int n, int n2) {
        return n < n2;
    }
}
