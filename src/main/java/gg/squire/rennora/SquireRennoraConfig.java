/*
 * Declares the plug-in's settings in the "rennora" config group: cooking and solo play default to
 * off, the fish target to 20 and the bucket count to 4.
 */
package gg.squire.rennora;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("rennora")
public interface SquireRennoraConfig extends Config {
    @ConfigItem(keyName = "cookFish", name = "Cook fish", description = "Cook the fish before depositing them")
    default boolean cookFish() {
        return false;
    }

    @ConfigItem(keyName = "solo", name = "Solo", description = "Play the game alone")
    default boolean solo() {
        return false;
    }

    /**
     * The fishing and west-point tasks compare the raw or cooked fish count with this target.
     */
    @ConfigItem(keyName = "numberOfFish", name = "Number of fish", description = "Fish to gather before depositing")
    default int numberOfFish() {
        return 20;
    }

    @ConfigItem(keyName = "numberOfBuckets", name = "Number of buckets", description = "Buckets to carry")
    default int numberOfBuckets() {
        return 4;
    }
}
