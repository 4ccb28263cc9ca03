/*
 * Unlike Bukkit, where Player is an interface, this is a class that keeps name, permissions,
 * location and stats in plain fields.
 */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/** Stand-in of the Bukkit API: an online player; what it is sent is printed as "[NAME] text". */
public class Player implements Entity, CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private int fireTicks;

	public Player(String name, Collection<String> permissions, Location location) {
		this.name = name;
		this.permissions = permissions;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		// Prints to standard output, where Bukkit sends the chat line to the player's client.
		System.out.println("[" + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int level) {
		foodLevel = level;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().kick(this, reason);
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		Bukkit.getServer().pluginMessage(this, source, channel, message);
	}

	@Override
	public String toString() {
		return name + " " + gameMode + " at " + location + ", health " + health + ", food " + foodLevel + ", fire " + fireTicks;
	}
}
