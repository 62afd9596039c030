package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Harpooning pools", priority = 600, blocking = true)
public class HarpoonPoolsTask extends RennoraTask {
    private final Random random = new Random();
    private int runEnergyThreshold;

    private boolean harpoonActive = false;
    private int idleTicks;

    public static final int IDLE_ANIM_A;
    public static final int IDLE_ANIM_B;

    @Inject
    protected HarpoonPoolsTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
        runEnergyThreshold = random.nextInt(10) + 20;

    }

    @Override
    public boolean execute() {
        WorldPoint northPoint = context.getAnchors().getNorthPoint();

        NPC unattendedCaptainsPool = NPCs.getNearest(northPoint, 10571);
        NPC attendedCaptainsPool = NPCs.getNearest(northPoint, 10570);

        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        if (!Movement.isRunEnabled() && (local.isMoving() || local.isAnimating()) && Movement.getRunEnergy() > runEnergyThreshold) {
            Movement.toggleRun();

            // Generate a new run energy threshold each time
            runEnergyThreshold = random.nextInt(10) + 20;
        }

        // Walk back to the area's point when neither pool is around
        if (unattendedCaptainsPool == null
                && attendedCaptainsPool == null
                && local.distanceTo(context.getAnchors().getNorthPoint()) > 5) {
            return rennora.walkTo(context.getAnchors().getNorthPoint());
        }

        if (config.solo()) {
            NPC fire = NPCs.getNearest(
                    npc -> npc.getId() == 8643 && npc.hasAction(actionStrings[1])
            );

            int numPools = rennora.getPoolCount();

            if (fire == null) {
                int phase = context.getPhase();
                if (phase == 1 && numPools < context.getPhaseOneLimit()) {
                    context.setPoolPhase(false);
                    context.reset();
                    harpoonActive = false;
                    return false;
                }

                if (phase == 2 && numPools < context.getPhaseTwoLimit()) {
                    context.setPoolPhase(false);
                    context.reset();
                    harpoonActive = false;
                    return false;
                }
            }
        }

        // If we're already interacting with the pool
        if (unattendedCaptainsPool != null && unattendedCaptainsPool.equals(local.getInteracting())) {
            int anim = local.getAnimation();

            if (local.isAnimating() && anim != IDLE_ANIM_A && anim != IDLE_ANIM_B) {
                harpoonActive = true;
            }

            return false;
        }


        // Walk towards the pool
        NPC nearestPool = unattendedCaptainsPool != null ? unattendedCaptainsPool : attendedCaptainsPool;
        if (nearestPool != null && local.distanceTo(nearestPool) > 4) {
            if (Movement.shouldWalk()) {
                return rennora.walkTo(nearestPool);
            }

            return true;
        }

        if (unattendedCaptainsPool == null) {
            if (harpoonActive) {
                context.setPoolPhase(false);
                context.reset();
                harpoonActive = false;
            }
            return false;
        }

        // Interact with the pool
        return rennora.interact(unattendedCaptainsPool, actionStrings[0]);

    }

    private static String decryptBlowfish(String message, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            SecretKeySpec key = new SecretKeySpec(md.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isTrue(int x) {
        return x != 0;
    }

    private static void initStrings() {
        actionStrings = new String[constants3[9]];
        actionStrings[constants3[0]] =
                decryptBlowfish("3smLMjtcihI=", "IsRLE");
        actionStrings[constants3[3]] =
                decryptDes("66iWHqCQPHI=", "vljUj");
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    private static void initConstants() {
        constants3 = new int[15];
        constants3[0] = (0xda ^ 0xc7 ^ (0x61 ^ 0x46)) & (0xa9 ^ 0xc1 ^ (0x92 ^ 0xc0) ^ -" ".length());
        constants3[1] = 0x7A ^ 0x70;
        constants3[2] = (66 + 76 - 131 + 198) ^ (171 + 134 - 120 + 12);
        constants3[3] = " ".length();
        constants3[4] = 0x6BFF & ~0x822;
        constants3[5] = -(~0x3ce & 0x1bef) & (~0x400 & 0x7ffc);
        constants3[6] = -(~0x4340 & 0x57e5) & (~0x10 & 0x3dff);
        constants3[7] = -(0x13 ^ 6) & (~0x1221 & 0x3b7f);
        constants3[8] = (0xB8 ^ 0xAA) ^ (0x94 ^ 0x83);
        constants3[9] = "  ".length();
        constants3[10] = 0x37DF & ~0x349F;
        constants3[11] = -(~0x2816 & 0x6d3f) & (~0x2000 & 0x6ffb);
        constants3[12] = (68 + 20 - -4 + 95) ^ (28 + 79 - 78 + 162);
        constants3[13] = 0x3DFB & ~0x1C38;
        constants3[14] = (0x49 ^ 0x26) ^ (0xCF ^ 0xA8);
    }

    private static boolean nonNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    @Override
    public boolean isBlocked() {
        if (!isZero(context.isInterrupted() ? 1 : 0) || !isTrue(context.isPoolPhase() ? 1 : 0) || !isTrue(context.canHarpoon() ? 1 : 0)) {
            return constants3[0] != 0;
        }
        if (isTrue(config.solo() ? 1 : 0)) {
            if (!isZero(Inventory.contains(new int[]{constants3[4]}) ? 1 : 0)) {
                return constants3[0] != 0;
            }

            if (!isZero(Inventory.contains(new int[]{constants3[5]}) ? 1 : 0)) {
                return constants3[0] != 0;
            }
        }

        return constants3[3] != 0;
    }

    private static String decryptDes(String message, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(md.digest(password.getBytes(StandardCharsets.UTF_8)), constants3[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] actionStrings;
    private static int[] constants3;

    static {
        initConstants();
        initStrings();
        IDLE_ANIM_A = constants3[10];
        IDLE_ANIM_B = constants3[11];
    }
}
