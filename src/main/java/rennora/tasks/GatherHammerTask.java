/*
 * Drives a blocking task that handles a fixed item id in the inventory. When more than one of that
 * item is held, execute uses a stored action on the first one. Otherwise it uses the anchors'
 * secondary object if that object is present and not obstructed, or else walks to the anchors'
 * player location. isBlocked reports true whenever context.hasHammer() returns false. The static
 * block fills the action strings at class load, after the integer table.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Gathering hammer", priority = 100, blocking = true)
public class GatherHammerTask extends RennoraTask {

    @Inject
    protected GatherHammerTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean execute() {
        // constants7[2] is the item id counted and used here, and constants7[0] is 1, so this
        // branch runs only when two or more are held.
        if (Inventory.getCount(constants7[2]) > constants7[0]) {
            Inventory.getFirst(constants7[2]).interact(strings[1]);
            return constants7[0] != 0;
        }

        TileAnchors anchors = context.getAnchors();
        TileObject hammers = anchors.findSecondaryObject();

        if (hammers != null && isZero(rennora.isObstructed(hammers) ? 1 : 0)) {
            hammers.interact(strings[0]);
            return constants7[0] != 0;
        }

        // Both interactions return 1, but the walk returns constants7[1], which is 0, so execute
        // reports false only on this path.
        rennora.walkTo(anchors.getPlayerLocation());

        return constants7[1] != 0;
    }

    @Override
    public boolean isBlocked() {
        // A false from hasHammer maps to 0, and isZero picks constants7[0] (1), so the task
        // reports blocked. A true picks constants7[1] (0), so it reports not blocked.
        int i = isZero(context.hasHammer() ? 1 : 0) ? constants7[0] : constants7[1];
        return (i & 1) != 0;
    }

    private static int[] constants7;

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Uses the same cycling XOR as GatherBucketsTask.decodeXor: each Base64-decoded char is XORed
     * with the key char at its index modulo the key length. An empty key throws
     * ArithmeticException once any char is processed.
     */
    private static String decodeXor(String s, String s1) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = s1.toCharArray();
        int keyIndex = constants7[1];
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = constants7[1];
        while (isLess(i, length)) {
            char ch = chars[i];
            result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() != " ".length()) continue;
            return null;
        }
        return String.valueOf(result);
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static void initConstants() {
        constants7 = new int[4];
        constants7[0] = " ".length();
        // 0x10 & ~0x10 is 0.
        constants7[1] = (0xBB ^ 0xAB) & ~(0x9F ^ 0x8F);
        // Evaluates to 0x092B (2347), the result of -0x4405 & 0x4D2F.
        constants7[2] = -(~0x1AEA & 0x5EEF) & (~0xD0 & 0x4DFF);
        constants7[3] = "  ".length();
    }

    // Obfuscated string table, decoded at class load
    private static void initStrings() {
        // Two slots: [0] is the action on the secondary object and [1] the action on the surplus
        // item.
        strings = new String[constants7[3]];
        strings[constants7[1]] = decodeXor("", "");
        strings[constants7[0]] = decodeXor("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    /**
     * This field is declared after the static block with no initializer, so it keeps the array
     * that initStrings stored. Adding "= null" here would run after the block and wipe the table.
     */
    private static String[] strings;
}
