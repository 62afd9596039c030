package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Boarding ship", priority = 10, blocking = true)
public class BoardingShipTask extends BaseRennoraTask {

    private int inventoryFlag = constants8[0];  // false

    private static String[] strings;

    private static int[] constants8;

    @Override
    public boolean boardShip() {
        Player player = Players.getLocal();

        if (isNull(player)) return constants8[0] != 0;

        if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) return constants8[0] != 0; // false;

        String temp = strings[constants8[0]];
        String[] options = new String[constants8[1]];
        options[constants8[0]] = temp;

        if (isZero(Inventory.contains(options) ? 1 : 0)) {
            inventoryFlag = constants8[0];
            return constants8[0] != 0; // false
        }

        TileObject ladder = TileObjects.getNearest(tileObject ->
                isNonZero(tileObject.getName().contains(strings[constants8[7]]) ? 1 : 0)
                        &&
                        isNonZero(tileObject.hasAction(strings[constants8[8]]) ? 1 : 0)
        );

        if (isNull(ladder)) return constants8[0] != 0; // false

        int x = constants8[2];
        int y = constants8[3];
        int plane = constants8[0];
        int[] types = new int[constants8[1]];
        types[constants8[0]] = constants8[4];
        int type = types[0];

        TileObject firstAt = TileObjects.getFirstAt(x, y, plane, type);

        if (isNull(firstAt)) return constants8[0] != 0; // false

        boolean allowEntering = isLessOrEqual(player.getWorldLocation().getX(), firstAt.getWorldLocation().getX())
                &&
                isZero(player.isMoving() ? 1 : 0);

        if (allowEntering) {
            ladder.interact(strings[constants8[1]]);
            int timeout = constants8[5];
            // keep waiting while still moving or while a matching item without the action is held
            BooleanSupplier condition = () ->
                    isNonZero(player.isMoving() ? 1 : 0)
                            ||
                            isNonZero(Inventory.contains(item ->
                                    isNonZero(item.getName().contains(strings[constants8[6]]) ? 1 : 0)
                                            &&
                                            isZero(item.hasAction(strings[constants8[5]]) ? 1 : 0)
                            ) ? 1 : 0);

            sleepWhile(timeout, condition);

            return constants8[1] != 0; // true
        }
        return constants8[0] != 0; // false
    }

    @Inject
    protected BoardingShipTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora plugin) {
        super(context, config, client, plugin);
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    //  constants8 {0=0, 1=1, 2=3135, 3=2840, 4=41305, 5=3, 6=2, 7=4, 8=5, 9=6, 10=8}
    static {
        initConstants();
        initStrings();
    }

    private static String decryptCipher(String encryptedMessage, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedMessage = Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedMessageBytes = cipher.doFinal(decodedMessage);
            return new String(decryptedMessageBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedMessage, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants8[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedMessage = Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedMessageBytes = cipher.doFinal(decodedMessage);
            return new String(decryptedMessageBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        int keyIndex = 0;
        char[] keyChars = key.toCharArray();
        for (char c : encoded.toCharArray()) {
            char decodedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            decoded.append(decodedChar);
            keyIndex++;

        }
        return String.valueOf(decoded);
    }


    private static void initConstants() {
        constants8 = new int[11];
        constants8[0] = (0x24 ^ 0x1d) & ~(0xaa ^ 0x93);
        constants8[1] = " ".length();
        constants8[2] = -(~0x290e & 0x7bcf) & (~0x2100 & 0x7fff);
        constants8[3] = ~0x20c0 & 0x2bd8;
        constants8[4] = ~0xe84 & 0xafdd;
        constants8[5] = "   ".length();
        constants8[6] = "  ".length();
        constants8[7] = 0x48 ^ 0x4c;
        constants8[8] = 0x61 ^ 0x5d ^ (0x48 ^ 0x71);
        constants8[9] = 169+111-97+3 ^ 150+138-214+114;
        constants8[10] = 0x29 ^ 0x21;
    }

    private static void initStrings() {
        strings = new String[constants8[9]];
        strings[constants8[0]] = xorDecode("", "");
        strings[constants8[1]] = decryptCipher("", "");
        strings[constants8[6]] = decryptDes("", "");
        strings[constants8[5]] = decryptDes("", "");
        strings[constants8[7]] = xorDecode("", "");
        strings[constants8[8]] = decryptDes("", "");
    }
}
