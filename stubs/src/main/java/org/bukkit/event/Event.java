package org.bukkit.event;

/** Stand-in of the Bukkit API: an event handed to the listeners, any of which may cancel it. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
