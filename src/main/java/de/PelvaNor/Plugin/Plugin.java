/*
 * Entry point of the plugin. On enable it registers the four listeners, each of which keeps this
 * instance for scheduling, and opens the BungeeCord channel that /hub sends on. On disable it
 * restores the arena blocks and resets Game's flags. Commands are accepted only from players; the
 * console gets an error line. The spawns are stored as block coordinates under Gamespawn.X/Y/Z and
 * Lobbyspawn.X/Y/Z.
 */
package de.PelvaNor.Plugin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {

	/**
	 * Uses § colour codes. Other classes copy this prefix into their own static fields when they
	 * load.
	 */
	static String prefix = "§2[§4Spleef§2] §f";

	@Override
	public void onEnable() {
		instance = this;
		System.out.println("Die Events fuer die Klasse BlockBreaking werden registriert...");
		Bukkit.getPluginManager().registerEvents(new BlockBreaking(this), this);
		System.out.println("Die Events fuer die Klasse BlockBreaking wurden registriert!");
		System.out.println("Die Events fuer die Klasse Game werden registriert...");
		Bukkit.getPluginManager().registerEvents(new Game(this), this);
		System.out.println("Die Events fuer die Klasse Game wurden registriert!");
		System.out.println("Die Events fuer die Klasse EventListener werden registriert...");
		Bukkit.getPluginManager().registerEvents(new EventListener(this), this);
		System.out.println("Die Events fuer die Klasse EventListener wurden registriert!");
		System.out.println("Die Events fuer die Klasse VIPItems werden registriert...");
		Bukkit.getPluginManager().registerEvents(new VIPItems(this), this);
		System.out.println("Die Events fuer die Klasse VIPItems wurden registriert!");
		// This channel must be registered before /hub can send a message on it.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
	}

	@Override
	public void onDisable() {
		// Wird beim ausschalten ausgefuehrt
		System.out.println("Die Bloecke werden resettet...");
		// This also runs during the "rl" that ends each round, so the blocks are written back
		// again after EventListener has restored them.
		BlockBreaking.restore();
		System.out.println("Die Bloecke wurden resettet!");
		Game.Lobby();
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;
			
			// /start starts nothing; it only reports the lobby state. A countdown of 0 reports too
			// few players, 4 or more (including 100) reports that the game is already starting,
			// and 1 to 3 sends no reply.
			if (cmd.getName().equalsIgnoreCase("start")) {
				if (p.hasPermission("cheepcraft.vip")) {
				// A player holding at least one spade is already in a round.
				if(p.getInventory().contains(Material.IRON_SPADE, 1)) {
					p.sendMessage(prefix + "§cDu bist bereits in einem Spiel!");
					return true;
				}
					if (EventListener.countdown >= 4 && EventListener.countdown != 0) {
						p.sendMessage(prefix + "§cDas Spiel startet bereits!");
					}
					else {
						if (EventListener.countdown == 0) {
							p.sendMessage(prefix + "§cDas Spiel konnte nicht starten, da nicht genug Spieler Online sind!!");
						}
					}
				}
				else {
					p.sendMessage(prefix + "§cDafür hast du keine Rechte!");
				}
			}
			
			if(cmd.getName().equals("gamespawn")){
				if(p.hasPermission("cheepcraft.setup")) {
					// A spawn is written only once. To move it, its keys must be removed from the
					// config file. The reply also shows the current LivePlayers value.
					if(!this.getConfig().contains("Gamespawn.X")){
							this.getConfig().set("Gamespawn.X", p.getLocation().getBlockX());
							this.getConfig().set("Gamespawn.Y", p.getLocation().getBlockY());
							this.getConfig().set("Gamespawn.Z", p.getLocation().getBlockZ());
							this.saveConfig();
							p.sendMessage(prefix + "§cDer Gamespawn wurde erfolgreich gesetzt!");
					}
					else {
						p.sendMessage(prefix + "§cDer Gamespawn wurde bereits gesetzt!");
						p.sendMessage(prefix + EventListener.LivePlayers);
					}
				}
				else {
					p.sendMessage(prefix + "§cDafür hast du keine Rechte!");
				}
			}
			
			if(cmd.getName().equals("lobbyspawn")){
				if(p.hasPermission("cheepcraft.setup")) {
					if(!this.getConfig().contains("Lobbyspawn.X")){
							this.getConfig().set("Lobbyspawn.X", p.getLocation().getBlockX());
							this.getConfig().set("Lobbyspawn.Y", p.getLocation().getBlockY());
							this.getConfig().set("Lobbyspawn.Z", p.getLocation().getBlockZ());
							this.saveConfig();
							p.sendMessage(prefix + "§cDer Lobbyspawn wurde erfolgreich gesetzt!");
					}
					else {
						p.sendMessage(prefix + "§cDer Lobbyspawn wurde bereits gesetzt!");
					}
				}
				else {
					p.sendMessage(prefix + "§cDafür hast du keine Rechte!");
				}
			}
			if (cmd.getName().equalsIgnoreCase("hub")) {
					p.sendMessage(prefix + "§2Du wirst mit der Lobby verbunden...");
					// The proxy's message format is "Connect" followed by the target server name,
					// both written with writeUTF. Here it asks the proxy to move the player to the
					// server named "lobby".
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(b);
					try {
						out.writeUTF("Connect");
						out.writeUTF("lobby");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					p.sendPluginMessage(this, "BungeeCord", b.toByteArray());
				}
		}else{
			System.err.println("Nur fuer Spieler");
		}
		// Always returns true, so the server never shows usage text.
		return true;
	}
	
	/**
	 * Set in onEnable, and null before that.
	 */
	public static Plugin instance;
	
	public static Plugin getInstance() {
		return instance;
	}
}
