package org.bukkit.event.block;

import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: a player places a block. */
public class BlockPlaceEvent extends Event {
}
