/*
 * Implements the deposit step of WestPointTask: the base class decides whether to go and walks the
 * player to the anchors' west point, and execute acts on whatever offers an action there. With
 * priority 8 it is the highest shown in these files, and it is blocking.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import net.runelite.api.Client;

@TaskDesc(name = "Depositing fish", priority = 8, blocking = true)
public class DepositFishTask extends WestPointTask {

    @Inject
    protected DepositFishTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    // Deposits at what stands at the west point, where run() brings the player
    @Override
    public boolean execute() {
        return rennora.actAt(context.getAnchors().getWestPoint());
    }

    @Override
    public boolean isBlocked() {
        // A false here makes WestPointTask.run do nothing, so with no raw or cooked fish held the
        // task never walks.
        return rennora.getFishCount() > 0 || rennora.getCookedFishCount() > 0;
    }
}
