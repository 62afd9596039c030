// Stand-in for the client's plug-in framework: just what the plug-in calls.
package net.runelite.client.config;

public interface Config {
}
