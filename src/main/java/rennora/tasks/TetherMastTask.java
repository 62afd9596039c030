/*
 * Drives a blocking task, with a higher priority than the gathering tasks' 100, that interacts
 * with the context's mast when tethering is wanted. run returns false when the context says not to
 * tether, is busy, or has no mast. If something obstructs the mast, run returns whatever clearing
 * it reports. Otherwise it uses the stored action on the mast and reports true. The single action
 * string is decoded at class load, after the integer table it depends on.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;

@TaskDesc(name = "Tethering to mast", priority = Integer.MAX_VALUE - 1, blocking = true)
public class TetherMastTask extends Task {

    private final RennoraContext context;
    private final SquireRennoraConfig config;
    private final SquireRennora rennora;

    @Inject
    public TetherMastTask(RennoraContext context, SquireRennoraConfig config, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.rennora = rennora;
    }

    @Override
    public boolean run() {
        // The checks run in this order, so the mast is never touched unless tethering is wanted
        // and the context is not busy.
        if (!context.shouldTether())
            return false;
        if (context.isBusy())
            return false;

        TileObject mast = context.getMast();
        if (mast == null)
            return false;

        // While an obstacle is reported, this run only clears it, and the mast interaction waits
        // for a later run.
        if (rennora.getObstacle(mast) != null)
            return rennora.clearObstacle(mast);

        // strings has one slot, and constants[0] is 0, so this uses the single decoded action.
        mast.interact(strings[constants[0]]);
        return true;
    }

    private static String[] strings;
    private static int[] constants;

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // Obfuscated string table, decoded at class load
    private static void initStrings() {
        strings = new String[1];
        strings[0] = decrypt("", "");
    }

    private static void initConstants() {
        constants = new int[4];
        // 186 ^ 159 and the XOR chain both come to 0x25, so 0x25 & ~0x25 is 0.
        constants[0] = (146 + 19 - 64 + 85 ^ 112 + 17 - 110 + 140) & (0x9C ^ 0x88 ^ (0x46 ^ 0x77) ^ -" ".length());
        constants[1] = " ".length();
        // constants[2] is 8, the DES key length used in decrypt, and constants[3] is 2, the value
        // of Cipher.DECRYPT_MODE.
        constants[2] = 0xAA ^ 0xA2;
        constants[3] = "  ".length();
    }

    /**
     * Hashes the key text with the digest named in the call and keeps the first 8 bytes as a DES
     * key. It then decrypts the Base64 text as UTF-8. On any exception it prints the trace and
     * returns null.
     */
    private static String decrypt(String s, String s1) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Constants come first, because decrypt reads constants[2] and constants[3].
        initConstants();
        initStrings();
    }
}
