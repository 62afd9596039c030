/*
 * Makes the player interact with the nearest matching NPC once run's guards pass: the
 * instanced-region flag, the context's busy flag, an open dialog and Movement.shouldWalk. NPCs are
 * matched by a name substring and an action taken from the string table. Static setup runs in a
 * fixed order: intConstants must be filled first, because the table's size and indexes and the XOR
 * loop's start all read it. The three strings come from DES, XOR and Blowfish decoders, each
 * giving null on failure.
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

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 1000, blocking = true)
public class FishingTask extends Task {
    private final RennoraContext context;
    private final SquireRennoraConfig config;
    private final Client client;
    private final SquireRennora rennora;
    private static String[] stringTable;

    static {
        initIntConstants();
        initStringTable();
    }
    /**
     * The field has no initializer, so declaring it after the static block does not reset the
     * values set there.
     */
    private static int[] intConstants;

    /**
     * The values work out to 0, 1, 2, 3 and 8. For instance, 0x2D ^ 0x60 and 0x4C ^ 0x1 are both
     * 0x4D, so 0x4D & ~0x4D is 0, and 0x74 ^ 0x7C is 8, the key length decryptDes truncates to.
     */
    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = (0x2D ^ 0x60) & ~(0x4C ^ 0x1);
        intConstants[1] = " ".length();
        intConstants[2] = ("g" + "v" + "" + "" + "").length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x74 ^ 0x7C;
    }

    private static void initStringTable() {
        // The size is intConstants[3], which is 3, filled at indexes 0 to 2. run uses entry 0 as
        // the interaction action, entry 1 as the name substring and entry 2 as the required NPC
        // action.
        stringTable = new String[intConstants[3]];
        stringTable[intConstants[0]] = decryptDes("", "nCtfe");
        stringTable[intConstants[1]] = decodeXor("", "");
        stringTable[intConstants[2]] = decryptBlowfish("", "");
    }

    /**
     * Hashes the key, truncates the digest with Arrays.copyOf, then Base64-decodes and decrypts.
     * Errors are printed and give null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            // 创建密钥规范（仅前8字节有效）
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(
                            key.getBytes(StandardCharsets.UTF_8)
                    ), intConstants[4]), "DES");

            // 初始化密码器
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // 执行解密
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
     * Uses the full digest as the Blowfish key, then follows the same Base64-decode, decrypt and
     * null-on-error path as decryptDes.
     */
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // 初始化密钥
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(
                            key.getBytes(StandardCharsets.UTF_8)
                    ), "Blowfish");

            // 创建并初始化密码器
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // 执行解密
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
     * The same repeating-key XOR as the cook task, written with intConstants[0] (0) as the start
     * index and "r".length() (1) as the step.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = intConstants[0]; i < length; i = i + "r".length()) {
            char ch = chars[i];
            result.append((char) (ch ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    /**
     * Each guard returns intConstants[0] != 0, which is false, and only a sent interaction returns
     * true. The wrappers turn a boolean into 1 or 0, so isZero(busy ? 1 : 0) holds exactly when
     * busy is false. Work therefore proceeds only in an instanced region, while busy, with no
     * dialog open and when shouldWalk holds.
     */
    public boolean run() {
        if (isZero(client.isInInstancedRegion() ? 1 : 0))
            return intConstants[0] != 0;

        if (isZero(context.isBusy() ? 1 : 0))
            return intConstants[0] != 0;

        if (isNonZero(Dialog.isOpen() ? 1 : 0))
            return intConstants[0] != 0;

        if (isZero(Movement.shouldWalk() ? 1 : 0))
            return intConstants[0] != 0;

        // The predicate yields 1 only when the lowercased name contains entry 1 and the NPC has
        // entry 2's action. Only the name is lowercased, so entry 1 matches only in lowercase
        // form.
        NPC npc = NPCs.getNearest(n ->
                ((isNonZero((n.getName().toLowerCase().contains(stringTable[intConstants[1]])) ? 1 : 0) &&
                        isNonZero(n.hasAction(new String[]{stringTable[intConstants[2]]}) ? 1 : 0)) ? intConstants[1] : intConstants[0]) != 0);

        // Both a local player and a matched NPC are needed before entry 0 is sent as the action.
        if (isNotNull(Players.getLocal()) && !isNull(npc))
        {
            npc.interact(stringTable[intConstants[0]]);
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    /**
     * These helpers compare an int or reference so the guards above can test booleans as 1 or 0
     * values.
     */
    private static boolean isZero(int r) {
        return r == 0;
    }

    private static boolean isNonZero(int r) {
        return r != 0;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    @Inject
    protected FishingTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }
}
