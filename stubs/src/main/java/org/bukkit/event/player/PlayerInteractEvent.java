package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in of the Bukkit API: a player right-clicks with the item in hand. */
public class PlayerInteractEvent extends PlayerEvent {
	public PlayerInteractEvent(Player player) {
		super(player);
	}
}
