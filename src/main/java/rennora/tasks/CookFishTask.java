/*
 * Drives the cooking step. isBlocked decides whether the step applies from the cook-fish or solo
 * config, the context's ready flag and the cooked and raw fish counts. execute then walks to, or
 * interacts with, the object returned by the anchors' findFarObject, depending on where the local
 * player stands. A static block fills a four-entry string table once at class load, and execute
 * prints those entries or passes them as interaction actions.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Cooking fish", priority = 5, blocking = true)
public class CookFishTask extends RennoraTask {
    // Strings are stored encoded and decoded once when the class loads
    private static String[] stringTable;

    static {
        initStringTable();
    }

    @Inject
    protected CookFishTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    private static void initStringTable() {
        stringTable = new String[4];
        // Entry 1 goes through the XOR decoder and the others through decrypt; if decrypt fails,
        // its entry is left null.
        stringTable[0] = decrypt("", "");
        stringTable[1] = decodeXor("", "");
        stringTable[2] = decrypt("", "");
        stringTable[3] = decrypt("", "");
    }

    /**
     * Hashes the UTF-8 key with MessageDigest and uses the whole digest as the key bytes, then
     * Base64-decodes the input and decrypts it. Any exception is printed and becomes a null result
     * rather than a throw, so class loading still completes.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(
                            key.getBytes(StandardCharsets.UTF_8)
                    ), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(
                            encrypted.getBytes(StandardCharsets.UTF_8)
                    )), StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each char with the key chars in turn,
     * wrapping by modulo; a 3-char key applies key[0], key[1], key[2], key[0] to chars 0 to 3.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = 0; i < length; i++) {
            char ch = chars[i];
            result.append((char) (ch ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    @Override
    public boolean isBlocked() {
        // The task blocks only when cooking applies and the context is not ready, and then only
        // while raw fish remain and the cooked count has reached numberOfFish. For example, with a
        // target of 20, 20 cooked and 3 raw left, it blocks; with 0 raw it does not.
        if ((config.cookFish() || config.solo()) && !context.isReady())
            return countRawFish() != 0 && rennora.getCookedFishCount() >= config.numberOfFish();
        else
            return false;
    }

    @Override
    public boolean execute() {

        TileAnchors anchors = context.getAnchors();
        TileObject hook = anchors.findFarObject();
        TileObject cookingController = TileObjects.getNearest(41006);

        Player local = Players.getLocal();
        // While animation 896 plays or the player moves, with no dialog open, it reports success
        // without acting so the ongoing action is not interrupted.
        if ((local.getAnimation() == 896 || local.isMoving()) && !Dialog.isOpen())
            return true;

        // Inside the cooking object's world area, the plugin's interaction is preferred when
        // findInteraction finds one. Otherwise the direct action is used and false is returned.
        if (hook != null && cookingController instanceof GameObject && ((GameObject) cookingController).getWorldArea().contains(local.getWorldLocation())) {
            System.out.println(stringTable[0]);
            if (rennora.findInteraction(hook) != null)
                return rennora.interact(hook);
            else {
                hook.interact(stringTable[1]);
                return false;
            }
        } else if (hook == null) {
            System.out.println(stringTable[2]);
            return rennora.walkTo(anchors.getFarPoint());
        } else if (rennora.canInteract(hook))
        {
            return rennora.interact(hook);
        } else
        {
            hook.interact(stringTable[3]);
            sleep(2);
            return true;
        }
    }

    private int countRawFish() {
        // isBlocked reads this count of item 25564 to tell whether any raw fish remain.
        return Inventory.getCount(25564);
    }
}
