// Stand-in for the game client's API: not the client itself, just enough of it for the plug-in to run on a scene.
package net.runelite.api;

public interface NPC extends Actor {
}
