package org.bukkit;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Stand-in of the Bukkit API: static access to the one running stand-in server. */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/** A live view, so a kick inside a loop over it breaks the loop, as on a server. */
	public static Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(server.players);
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Server getMessenger() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		return server.dispatchCommand(sender, line);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}
}
