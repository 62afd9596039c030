/*
 * Forms the base for tasks done at the anchors' west point. run returns false, meaning nothing was
 * done, when there are no anchors, when the subclass's isBlocked is false, when the player is
 * animating, or when neither rule aa nor rule bb holds. Otherwise it walks to the west point if it
 * is 10 or more tiles away and returns true, or calls the subclass's execute once there. The rules
 * read the cook and solo settings, raw and cooked fish counts, the HUD meter, and the distance
 * from the anchors' recorded player location.
 */
package rennora.tasks;

import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

public abstract class WestPointTask extends RennoraTask {

    protected WestPointTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public abstract boolean execute();

    @Override
    public boolean run() {
        TileAnchors tileAnchors = context.getAnchors();
        Player player = Players.getLocal();


        // Outside the instance there are no anchors, and false lets the pass continue.
        if (tileAnchors == null)
            return constants5[0] != 0;

        if (isZero(isBlocked() ? 1 : 0))
            return constants5[0] != 0;

        // Fish and cooking state decide whether this task still has work to do
        int aa = (isZero(config.cookFish() ? 1 : 0) && isZero(config.solo() ? 1 : 0))
                || !isZero(rennora.getFishCount())
                || (rennora.getCookedFishCount() < config.numberOfFish()
                && (rennora.getCookedFishCount() <= 0
                || tileAnchors.getPlayerLocation().distanceTo(player) >= constants5[1])
                && (isZero(config.solo() ? 1 : 0)
                || rennora.getMeterValue() <= constants5[2])) ? constants5[0] : constants5[3];

        // bb is 1 only with neither cooking nor solo, and then when raw fish reach the target, or
        // any are held within 10 tiles of the anchors' player location; 1 raw fish against a
        // target of 2, far away, gives 0.
        int bb = isZero(config.cookFish() ? 1 : 0) && isZero(config.solo() ? 1 : 0)
                && (rennora.getFishCount() >= config.numberOfFish()
                || rennora.getFishCount() > 0
                && tileAnchors.getPlayerLocation().distanceTo(player) < constants5[1]
                || isNonZero(config.solo() ? 1 : 0)
                && rennora.getMeterValue() > constants5[2]) ? constants5[3] : constants5[0];

        if (isNonZero(context.isBusy() ? 1 : 0))
            return constants5[0] != 0;
        if (isZero(aa) && isZero(bb))
            return constants5[0] != 0;

        // At 10 or more tiles the player walks and the tick counts as acted; nearer, the
        // subclass's own result decides.
        if (player.getWorldLocation().distanceTo(tileAnchors.getWestPoint()) >= constants5[1]) {
            rennora.walkTo(tileAnchors.getWestPoint());
            return constants5[3] != 0;
        } else
            return this.execute();
    }

    /**
     * Holds, in order, 0 (false), 10 (the tile distance), 58 (the meter threshold) and 1 (true).
     */
    private static int[] constants5;

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isGreaterThan(int i, int i1) {
        return i > i1;
    }

    private static void initConstants() {
        constants5 = new int[4];
        // Both XORs give the same value, and x & ~x is 0.
        constants5[0] = (0x90 ^ 0xC5) & ~(0x13 ^ 0x46);
        constants5[1] = 0x5A ^ 0x50;
        constants5[2] = 0x40 ^ 0x7A;
        constants5[3] = " ".length();
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isAtLeast(int i, int i1) {
        return i >= i1;
    }

    static {
        initConstants();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
