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

@TaskDesc(name = "Repairing mast", priority = Integer.MAX_VALUE, blocking = true)
public class RepairMastTask extends RennoraTask
{
    @Inject
    protected RepairMastTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean nonNull(Object object)
    {
        return object != null;
    }

    private static boolean isZero(int x)
    {
        return x == 0;
    }

    @Override
    public boolean isBlocked()
    {
        TileObject brokenMast = context.getMast();
        if (isZero(context.isPoolPhase() ? 1 : 0) && nonNull(brokenMast))
        {
            if (isNonZero(context.isMastDamaged() ? 1 : 0))
            {
                if (!greaterThan(brokenMast.distanceTo(Players.getLocal()), constants4[0]))
                {
                    return constants4[1] != 0;
                }
            }
        }
        if (isNonZero(context.mustRepairMast() ? 1 : 0))
        {
            return constants4[1] != 0;
        }
        else
        {
            return constants4[2] != 0;
        }
    }

    private static boolean greaterThan(int a, int b)
    {
        return a > b;
    }

    private static boolean isNonZero(int x)
    {
        return x != 0;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        TileObject mast = TileObjects.getNearest(object -> object.hasAction(actionStrings[constants4[1]]) && lessThan(object.distanceTo(local), constants4[3]));
        if (isNull(mast))
        {
            return constants4[2] != 0;
        }
        else if (isNonZero(rennora.needsWalking(mast) ? 1 : 0))
        {
            return rennora.walkTo(mast);
        }

        mast.interact(actionStrings[constants4[2]]);
        return constants4[1] != 0;
    }

    private static boolean lessThan(int a, int b)
    {
        return a < b;
    }

    private static String decryptDes(String message, String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), constants4[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants4[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings()
    {
        actionStrings = new String[constants4[4]];
        actionStrings[constants4[2]] =
                decryptDes("Bl96PyXsZtg=", "szXQj");
        actionStrings[constants4[1]] =
                decryptDes("L6mtC0N/eYY=", "FFgyq");
    }

    private static String[] actionStrings;
    private static int[] constants4;

    private static void initConstants()
    {
        constants4 = new int[6];
        constants4[0] = 0x10 ^ 0x15;
        constants4[1] = " ".length();
        constants4[2] = (0x19 ^ 0x2A ^ (0x79 ^ 0x54))
                & (0xF1 ^ 0xB7 ^ (0x5D ^ 0x5) ^ -" ".length());
        constants4[3] = 0x90 ^ 0x9F;
        constants4[4] = "  ".length();
        constants4[5] = 0xB8 ^ 0xB0;
    }

    static {
        initConstants();
        initStrings();
    }
}
