/*
 * Drives a blocking task that brings the player's bucket count to the configured number. When more
 * than that number are held, execute uses a stored action on the first inventory item whose name
 * matches a stored text. Otherwise it uses the center object from the context's tile anchors if
 * that object exists and is not obstructed, or else walks to the anchors' center point. isBlocked
 * reports true whenever the count differs from the configured number, whether above or below it.
 * The static block fills the action and name strings at class load, after the integer table they
 * index into.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Gathering buckets", priority = 100, blocking = true)
public class GatherBucketsTask extends RennoraTask {

    @Inject
    protected GatherBucketsTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean execute() {
        // Strictly greater, so holding exactly the configured number skips this branch, and
        // isBlocked then reports false.
        if (context.getBucketCount() > config.numberOfBuckets()) {
            Inventory.getFirst(item -> item.getName().contains(strings[2])).interact(strings[1]);
            return constants6[0] != 0;
        }

        TileAnchors anchors = context.getAnchors();
        TileObject bucketPiles = anchors.findCenterObject();

        // The obstruction flag is mapped to 1 or 0 and isZero tests it, so the object is used only
        // when it is present and not obstructed. A null object and an obstructed one both fall
        // back to walking.
        if (bucketPiles != null && isZero(rennora.isObstructed(bucketPiles) ? 1 : 0))
            bucketPiles.interact(strings[0]);
        else
            rennora.walkTo(anchors.getCenterPoint());

        // Both return paths give constants6[0], which is 1, so execute always reports true.
        return constants6[0] != 0;
    }

    @Override
    public boolean isBlocked() {
        // constants6[0] is 1 and constants6[1] is 0, so bit 0 is set only when the count and the
        // configured number differ. For example, 3 held against 5 configured gives 1 and true,
        // while 5 against 5 gives 0 and false.
        int i = isNotEqual(context.getBucketCount(), config.numberOfBuckets()) ? constants6[0] : constants6[1];
        return (i & 1) != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static String[] strings;
    private static int[] constants6;

    /**
     * Hashes the key text with the digest named in the call and uses the raw hash as the key for
     * the cipher named in the call. It then decrypts the Base64 text and reads the result as
     * UTF-8. Any exception is printed and the method returns null.
     */
    private static String decryptCipher(String s, String s1) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants6[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants6[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        // The values are [0]=1, [1]=0 (both XOR groups come to 0x2D, and 0x2D & ~0x2D is 0),
        // [2]=2, [3]=3 and [4]=8 (0x6A ^ 0x62).
        constants6 = new int[5];
        constants6[0] = " ".length();
        constants6[1] = (0xB4 ^ 0xC1 ^ (0xE2 ^ 0xBA)) & (0x5B ^ 0x71 ^ (0xBA ^ 0xBD) ^ -" ".length());
        constants6[2] = "  ".length();
        constants6[3] = "   ".length();
        constants6[4] = 0xC8 ^ 0xA2 ^ (0x10 ^ 0x72);
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    /**
     * Base64-decodes the text as UTF-8, then XORs each char with the key char at the same position
     * modulo the key length, cycling through the key. For example, a 5-char text with a 2-char key
     * uses key chars 0,1,0,1,0. A key with no chars throws ArithmeticException from the modulo as
     * soon as any text char is processed.
     */
    private static String decodeXor(String s, String s1) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = s1.toCharArray();
        int keyIndex = constants6[1];
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = constants6[1];
        while (isLess(i, length)) {
            char ch = chars[i];
            result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("  ".length() == "  ".length()) continue;
            return null;
        }
        return String.valueOf(result);
    }

    static {
        // initConstants must run first, because initStrings sizes the table with constants6[3] and
        // every decoder reads constants6 for indices and the cipher mode.
        initConstants();
        initStrings();
    }

    // Obfuscated string table, decoded at class load
    private static void initStrings() {
        // Three slots: [0] is the action on the center object, [1] the action on the surplus item,
        // and [2] the text matched against item names in execute.
        strings = new String[constants6[3]];
        strings[constants6[1]] = decodeXor("", "");
        strings[constants6[0]] = decryptCipher("", "");
        strings[constants6[2]] = decryptDes("", "");
    }

    /**
     * Works like decryptCipher but with DES. Arrays.copyOf cuts or zero-pads the digest to
     * constants6[4], which is 8 bytes, the DES key size.
     */
    private static String decryptDes(String s, String s1) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), constants6[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants6[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
