package org.bukkit;

/** Stand-in of the Bukkit API: a player's game mode. */
public enum GameMode {
	SURVIVAL, SPECTATOR
}
