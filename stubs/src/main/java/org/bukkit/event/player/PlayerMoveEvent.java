package org.bukkit.event.player;

import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: a player moves. */
public class PlayerMoveEvent extends Event {
}
