/*
 * Starts a round: each online player is cleared, moved to the game spawn and given an enchanted
 * iron spade. Movement and block breaking are then frozen during a short countdown. Gamestart sets
 * nomove, sets countdown to 6 and starts a task that runs every second. When the task reaches 0 it
 * calls InGame to release the players and parks at 100. Lobby resets both fields when the plugin
 * is disabled.
 */
package de.PelvaNor.Plugin;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Game implements Listener{
	
	static String prefix = Plugin.prefix;
	static File file = new File ("plugins/CheepSpleef", "config.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
 	static boolean nomove = false;
 	static int countdown = 0;
 	public static org.bukkit.plugin.Plugin plugin;
	
	public Game(org.bukkit.plugin.Plugin plugin){
		Game.plugin = plugin;
	}
	
	public static void Lobby(){
		nomove = false;
		countdown = 0;
	}
	
	public static void Gamestart() {
		for(Player players : Bukkit.getOnlinePlayers()){
			players.getInventory().clear();
			Location loc = new Location(players.getPlayer().getWorld(), cfg.getInt("Gamespawn.X"), cfg.getInt("Gamespawn.Y"), cfg.getInt("Gamespawn.Z"));
			players.teleport(loc);
			ItemStack spade = new ItemStack(Material.IRON_SPADE, 1);
			// Unbreaking 10 is above the normal maximum, so the unsafe variant is needed.
			// EventListener relies on this spade to tell which players are in the round.
			spade.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
			players.getInventory().addItem(spade);
		}
		nomove = true;
		countdown = 6;
		// The lobby countdown reaches Gamestart once and then parks, so one task is created per
		// round.
		Game.startcountdown();
	}

	public static void InGame(){
		nomove = false;
	}
	
	@EventHandler
 	public void onMove(PlayerMoveEvent e){
		if(nomove){
			e.setCancelled(true);
		}
 	}
	
	/**
	 * While players are frozen, even snow cannot be broken, although BlockBreaking would allow it.
	 */
	@EventHandler
 	public void onBlockBreak(BlockBreakEvent e){
		if(nomove){
			e.setCancelled(true);
		}
 	}
	
	public static void startcountdown() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,
				new Runnable() {
					@SuppressWarnings("deprecation")
					public void run() {
						// Starting from 6, the first tick gives 5, which is announced. 4, 3 and 2
						// pass silently, 1 is announced, and 0 releases the players.
						countdown--;
						if(countdown == 5) {
							for(Player op : Bukkit.getOnlinePlayers()) {
								op.sendMessage(prefix + "§2Das Spiel startet in §6" + countdown + " §2Sekunden");
							}
						}
						if(countdown == 1) {
							for(Player op : Bukkit.getOnlinePlayers()) {
								op.sendMessage(prefix + "§2Das Spiel startet in §6" + countdown + " §2Sekunde");
							}
						}
						if(countdown == 0) {
							for(Player players : Bukkit.getOnlinePlayers()) {
								players.sendMessage(prefix + "§2Das Spiel startet!");
								countdown = 100;
								Game.InGame();
							}
						}
						if(countdown == 99) {
							countdown = 100;
						}
					}
				}, 0L, 20L);
	}
}
