/*
 * Looks for a matching object near the anchor centre point, interacts with it, and then waits a
 * number of execute calls scaled by how many matching inventory items there are. The waitTicks
 * field carries that countdown between calls, so each execute either counts down or, once it
 * reaches zero, searches for the object. isBlocked requires that the context has started and not
 * ended, that an item with a decoded name fragment and without a decoded action is held, and that
 * Inventory.contains is false for two IDs from the table. Static initialisation fills the integer
 * table before the string table, because initStrings and every decoder index through it.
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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling empty buckets", priority = 10, blocking = true)
public class FillEmptyBucketsTask extends RennoraTask
{
    private static String[] strings;
    private static int[] constants;
    // Remaining calls to wait after interacting; two per matching item
    private int waitTicks = constants[0];
    static {
        initConstants();
        initStrings();
    }

    @Override
    public boolean isBlocked() {
        // The item predicate needs both a name match and the absence of the action, so items that
        // already offer that action do not count toward blocking.
        return isNonZero(context.hasStarted() ? 1 : 0) && isZero((context.hasEnded() ? 1 : 0)) && isNonZero(Inventory.contains(item -> isNonZero(item.getName().contains(strings[constants[10]]) ? 1 : 0) && isZero((item.hasAction(strings[constants[11]]) ? 1 : 0))) ? 1 : 0) && isZero(Inventory.contains(constants[2], constants[4]) ? 1 : 0);
    }

    private static void initStrings() {
        // Three decoders fill the slots, and each returns null on failure, so any entry here may
        // end up null.
        strings = new String[constants[12]];
        strings[constants[0]] = decodeXor("", "");
        strings[constants[3]] = decryptCipher("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[5]] = decryptCipher("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[8]] = decodeXor("", "");
        strings[constants[9]] = decryptCipher("", "");
        strings[constants[10]] = decodeXor("", "");
        strings[constants[11]] = decryptDes("", "");
    }

    private static String decryptDes(final String encoded, final String key) {
        String result;
        try {
            // The digest is cut or zero-padded to the table's length so it fits a DES key; all
            // decoders share the mode taken from constants[1].
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[1], secretKeySpec);
            result = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    private static void initConstants() {
        (constants = new int[13])[0] = (0x73 ^ 0x7d ^ (0x61 ^ 0x2c)) & (200 + 101 - 186 + 103 ^ 64 + 111 - 109 + 87 ^ -" ".length());
        FillEmptyBucketsTask.constants[1] = "  ".length();
        FillEmptyBucketsTask.constants[2] = -(~0x4034 & 0x5035) & (~0xc22 & 0x7fff);
        FillEmptyBucketsTask.constants[3] = " ".length();
        FillEmptyBucketsTask.constants[4] = ~0x1002 & 0x73de;
        FillEmptyBucketsTask.constants[5] = "   ".length();
        FillEmptyBucketsTask.constants[6] = 0xba ^ 0xbe;
        FillEmptyBucketsTask.constants[7] = 0x69 ^ 0x65;
        FillEmptyBucketsTask.constants[8] = 0xb7 ^ 0x9b ^ (0x8f ^ 0xa6);
        FillEmptyBucketsTask.constants[9] = 0xa4 ^ 0xa2;
        FillEmptyBucketsTask.constants[10] = 0x8c ^ 0x86 ^ (0xa7 ^ 0xaa);
        FillEmptyBucketsTask.constants[11] = 0x22 ^ 0x2a;
        FillEmptyBucketsTask.constants[12] = 0x65 ^ 0x37 ^ (0x32 ^ 0x69);
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs each character with successive key characters,
     * wrapping with the modulo. For example, key "xy" over four characters applies x, y, x, y.
     */
    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = FillEmptyBucketsTask.constants[0];
        final char[] chars = decoded.toCharArray();
        for (int length = chars.length, i = FillEmptyBucketsTask.constants[0]; isLessThan(i, length); ++i) {
            final char ch = chars[i];
            sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    /**
     * Unlike decryptDes, the full digest is used as the key with no truncation, and the cipher
     * algorithm is named separately from DES.
     */
    private static String decryptCipher(final String encoded, final String key) {
        String result;
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], secretKeySpec);
            result = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    @Inject
    protected FillEmptyBucketsTask(final RennoraContext rennoraContext, final SquireRennoraConfig squireRennoraConfig, final Client client, final SquireRennora squireRennora) {
        super(rennoraContext, squireRennoraConfig, client, squireRennora);
    }

    @Override
    public boolean execute() {
        final Player local = Players.getLocal();
        // A positive countdown means an interaction was issued earlier. While the player is still
        // moving, the call returns without decrementing, so travel time does not use up the wait.
        if (isPositive(this.waitTicks)) {
            if (isNotNull(local) && isNonZero(local.isMoving() ? 1 : 0)) {
                return constants[3] != 0;
            }
            --this.waitTicks;
            // If no matching item is left, the wait ends early and the countdown is reset, so the
            // next call goes straight to the search branch.
            if (isZero(Inventory.contains(items -> isNonZero(items.getName().contains(FillEmptyBucketsTask.strings[constants[8]]) ? 1 : 0) && isZero((items.hasAction(FillEmptyBucketsTask.strings[constants[9]]) ? 1 : 0))) ? 1 : 0)) {
                this.waitTicks = constants[0];
                return constants[0] != 0;
            }
            return constants[3] != 0;
        }
        else {
            // Only objects within the table's distance of the anchor centre point qualify, and
            // distance is measured from each object's world location.
            final TileObject nearest = TileObjects.getNearest(tileObject -> {
                if (isNonZero(tileObject.getName().contains(FillEmptyBucketsTask.strings[constants[5]]) ? 1 : 0) && isNonZero((tileObject.hasAction(FillEmptyBucketsTask.strings[constants[6]]) ? 1 : 0)) && isLessThan(tileObject.getWorldLocation().distanceTo(this.context.getAnchors().getCenterPoint()), FillEmptyBucketsTask.constants[7])) {
                    return constants[3] != 0;
                }
                return constants[0] != 0;
            });
            if (isNotNull(nearest)) {
                // An obstructed object is passed to rennora.interact and its result returned. No
                // countdown is set, so the next call searches again.
                if (isNonZero(rennora.isObstructed(nearest) ? 1 : 0)) {
                    return rennora.interact(nearest);
                }
                nearest.interact(FillEmptyBucketsTask.strings[constants[0]]);
                // The countdown is the count of matching items times constants[1]. For example,
                // three items give three times that multiplier of later non-moving calls before
                // the next search.
                this.waitTicks = Inventory.getAll(items -> isNonZero(items.getName().contains(FillEmptyBucketsTask.strings[constants[3]]) ? 1 : 0) && isZero((items.hasAction(FillEmptyBucketsTask.strings[constants[1]]) ? 1 : 0))).size() * FillEmptyBucketsTask.constants[1];
                return constants[3] != 0;
            }
            return constants[3] != 0;
        }
    }
}
