/*
 * Finds the NPC nearest the context's anchor centre point that has a given ID and action, and
 * interacts with it while the task is active. Static initialisation builds an integer table first
 * and a string table second, and execute and isBlocked index into both. When the nearest match is
 * too far from the centre point, execute clears the context's fire-handling flag. That flag is one
 * of the three conditions isBlocked requires, so isBlocked returns false for as long as it stays
 * cleared.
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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling fires", priority = 20, blocking = true)
public class ExtinguishFiresTask extends RennoraTask
{
    private static int[] constants;
    private static String[] strings;
    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        (constants = new int[7])[0] = " ".length();
        ExtinguishFiresTask.constants[1] = 0x27 ^ 4;
        ExtinguishFiresTask.constants[2] = "  ".length() & ("  ".length() ^ -" ".length());
        ExtinguishFiresTask.constants[3] = "   ".length();
        ExtinguishFiresTask.constants[4] = ~0x1214 & 0x33d7;
        ExtinguishFiresTask.constants[5] = "  ".length();
        ExtinguishFiresTask.constants[6] = 0x62 ^ 0x7f ^ (0x4b ^ 0x5e);
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key's characters
     * in turn, and the modulo makes the key repeat. For example, with key "ab" a three-character
     * text is XORed with a, b, a.
     */
    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ExtinguishFiresTask.constants[2];
        final char[] chars = decoded.toCharArray();
        for (int length = chars.length, i = ExtinguishFiresTask.constants[2]; isLessThan(i, length); ++i) {
            final char ch = chars[i];
            sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("   ".length() != "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }

    @Override
    public boolean execute() {
        // Matching needs both the table's ID and the decoded action, and distance is measured from
        // the anchor centre point, not from the player.
        final NPC nearest = NPCs.getNearest(this.context.getAnchors().getCenterPoint(), npcs -> isEqual(npcs.getId(), ExtinguishFiresTask.constants[4]) && isNonZero((npcs.hasAction(ExtinguishFiresTask.strings[constants[0]]) ? 1 : 0)));
        // With no match the task returns without touching the fire flag, unlike the distance
        // branch below.
        if (isNull(nearest)) {
            return constants[2] != 0;
        }
        // Beyond the table's distance threshold, the task clears the fire flag instead of going
        // after a far NPC, which makes isBlocked fail until the flag is set again.
        if (isGreater(nearest.distanceTo(this.context.getAnchors().getCenterPoint()), ExtinguishFiresTask.constants[3])) {
            this.context.setHandleFires(constants[2] != 0);
            return constants[2] != 0;
        }
        // Both branches end in the same interaction and return value; the obstructed branch only
        // prints a line first.
        if (isNonZero(rennora.isObstructed(nearest) ? 1 : 0)) {
            System.out.println(ExtinguishFiresTask.strings[constants[2]]);
            rennora.interact(nearest);
            return constants[0] != 0;
        }
        rennora.interact(nearest);
        return constants[0] != 0;
    }

    private static String decryptDes(final String encoded, final String key) {
        String result;
        try {
            // The SHA-style digest of the key string is cut or zero-padded by Arrays.copyOf to the
            // table's length, because DES needs a fixed-size key; the cipher mode also comes from
            // the table.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ExtinguishFiresTask.constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            result = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    private static void initStrings() {
        // Two entries are filled, one from each decoder; execute reads them as the console message
        // and the NPC action.
        strings = new String[constants[5]];
        strings[constants[2]] = decodeXor("", "");
        strings[constants[0]] = decryptDes("", "");
    }

    @Inject
    protected ExtinguishFiresTask(final RennoraContext rennoraContext, final SquireRennoraConfig squireRennoraConfig, final Client client, final SquireRennora squireRennora) {
        super(rennoraContext, squireRennoraConfig, client, squireRennora);
    }

    @Override
    public boolean isBlocked() {
        // All three must hold: the context stage and the rennora count must each exceed a table
        // threshold, and the fire flag must be set.
        return isGreater(this.context.getStage(), constants[0]) && isGreater(rennora.getCount(), constants[1]) && isNonZero(this.context.shouldHandleFires() ? 1 : 0);
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }
}
