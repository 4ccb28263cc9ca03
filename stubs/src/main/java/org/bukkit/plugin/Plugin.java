package org.bukkit.plugin;

/** Stand-in of the Bukkit API: a loaded plug-in. */
public interface Plugin {
}
