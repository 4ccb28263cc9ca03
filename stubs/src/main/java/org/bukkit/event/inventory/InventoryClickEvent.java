package org.bukkit.event.inventory;

import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: a player clicks a slot of an inventory. */
public class InventoryClickEvent extends Event {
}
