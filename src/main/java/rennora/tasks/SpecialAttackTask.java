/*
 * Turns on the special attack when the context is ready, the plugin's energy is above 90 and spec
 * energy is full. isBlocked stops the task whenever the equipment holds item 21028.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.rennora.SquireRennora;
import gg.squire.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@TaskDesc(name = "Using special attack", priority = 6)
public class SpecialAttackTask extends RennoraTask {

    @Inject
    protected SpecialAttackTask(RennoraContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean isBlocked() {
        return Equipment.contains(21028);
    }

    @Override
    public boolean execute() {

        if (!context.isReady())
            return false;

        int energy = rennora.getEnergy();
        // The check is strict, so an energy of exactly 90 still returns false.
        if (energy <= 90)
            return false;

        // Only a full 100 spec energy passes, so the toggle is never reached at partial energy.
        if (Combat.getSpecEnergy() != 100)
            return false;

        Combat.toggleSpec();
        return true;
    }
}
