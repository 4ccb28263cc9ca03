package org.bukkit.entity;

/** Stand-in of the Bukkit API: a thing in a world; players are the only ones here. */
public interface Entity {
}
