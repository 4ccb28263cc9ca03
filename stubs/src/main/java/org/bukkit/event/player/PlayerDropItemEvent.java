package org.bukkit.event.player;

import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: a player drops the item in hand. */
public class PlayerDropItemEvent extends Event {
}
