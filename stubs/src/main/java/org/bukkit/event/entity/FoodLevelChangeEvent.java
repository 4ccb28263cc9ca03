package org.bukkit.event.entity;

import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: a player's food level is about to change. */
public class FoodLevelChangeEvent extends Event {
}
