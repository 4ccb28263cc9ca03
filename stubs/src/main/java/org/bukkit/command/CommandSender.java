package org.bukkit.command;

/** Stand-in of the Bukkit API: a player or the console, who types commands and reads messages. */
public interface CommandSender {
	void sendMessage(String message);
}
