/*
 * Runs the lobby and the end of each round. LivePlayers counts the players in the round: joins add
 * to it, and deaths and quits take from it. Holding an iron spade marks a player as being in the
 * round. When the second player joins, a task that runs every second counts down and calls
 * Game.Gamestart at zero. When a death or a quit leaves one live player, everyone is sent to the
 * hub and kicked, the blocks are restored and the server is reloaded.
 */
package de.PelvaNor.Plugin;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {

	static String prefix = Plugin.prefix;
	/**
	 * 0 means the countdown never started, 91 down to 1 means it is counting, and 100 means the
	 * game has started. onJoin admits a player only while the value is 90 or less, so a join at 91
	 * or 100 comes in as a spectator.
	 */
	static int countdown = 0;
	static int LivePlayers = 0;
	public static org.bukkit.plugin.Plugin plugin;

	public EventListener(org.bukkit.plugin.Plugin plugin) {
		EventListener.plugin = plugin;
	}
	
	 /**
	  * Read once when this listener is built, so spawn edits take effect only after the next
	  * reload. A missing key reads as 0.
	  */
	 File file = new File ("plugins/CheepSpleef", "config.yml");
	 FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (countdown <= 90) {
			LivePlayers++;
			Player p = e.getPlayer();
			
			// Every other online player who holds a spade is counted again and set to spectator.
			for(Player op : Bukkit.getOnlinePlayers()) {
				if(!op.getName().equals(p.getName())){
					if(op.getInventory().contains(new ItemStack(Material.IRON_SPADE, 1))){
						LivePlayers++;
						op.setGameMode(GameMode.SPECTATOR);
					}
				}
			}
			p.getInventory().clear();
			e.setJoinMessage(prefix + "§6" + p.getName() + " §2hat das Spiel betreten!");
			Location loc = new Location(e.getPlayer().getWorld(), cfg.getInt("Lobbyspawn.X"), cfg.getInt("Lobbyspawn.Y"),
					cfg.getInt("Lobbyspawn.Z"));
			p.setGameMode(GameMode.SURVIVAL);
			p.teleport(loc);
			p.setFireTicks(0);
			p.setHealth(20);
			p.setFoodLevel(20);
			p.setGameMode(GameMode.SURVIVAL);
			// The countdown starts only when exactly the second player joins. Setting 91 makes the
			// first tick announce 90. Its task runs until the reload, so it is started only once.
			if (Bukkit.getOnlinePlayers().size() == 2) {
				if (countdown == 0) {
					startcountdown();
				}
				countdown = 91;
			}
		} else {
			e.getPlayer().setGameMode(GameMode.SPECTATOR);
			e.getPlayer().sendMessage(prefix + "§3Du bist nun Zuschauer!");
			e.setJoinMessage(prefix + "§6" + e.getPlayer().getName() + " §2hat das Spiel betreten!");
			Location loc = new Location(e.getPlayer().getWorld(), cfg.getInt("Lobbyspawn.X"), cfg.getInt("Lobbyspawn.Y") + 10,
					cfg.getInt("Lobbyspawn.Z"));
			e.getPlayer().teleport(loc);
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		// The count is lowered and then raised again for spectators, so only a player who is not a
		// spectator reduces it.
		LivePlayers--;
		Player p = e.getPlayer();
		if(p.getGameMode().equals(GameMode.SPECTATOR)){
			LivePlayers++;
		}
		e.setQuitMessage(prefix + "§6" + p.getName() + " §2hat das Spiel verlassen!");
		// Only a leaver who holds a spade can end the round.
		if(p.getInventory().contains(new ItemStack(Material.IRON_SPADE, 1))){
			if(LivePlayers == 1){
				for(Player po:Bukkit.getOnlinePlayers()){
					// The leaver is still listed online while this event runs.
					if(po == p){
						continue;
					}
					Bukkit.dispatchCommand(po, "hub");
					// The winner is whichever remaining player is still in survival, and every
					// online player is told the winner's name.
					String winner = "";
					if(po.getGameMode().equals(GameMode.SURVIVAL)){
						winner = po.getName();
						po.sendMessage(prefix + "§3Du hast das Spiel gewonnen!");
						for(Player op:Bukkit.getOnlinePlayers()){
							op.sendMessage(prefix + "§3Das Spiel wurde von §6" + winner + " §3gewonnen!");
						}
					}
					// Kicked 5 s later, without holding up the server meanwhile.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							po.kickPlayer("§cDu wurdest gekickt, da es einen Fehler beim Verbinden zur Lobby gab!");
						}
					}, 100L);
				}
				// 2 s later, blocks are written back before "rl", which disables the plugin (its onDisable
				// restores again) and reloads its classes, resetting these static counters.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						BlockBreaking.restore();
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "rl");
					}
				}, 140L);
			}
		}
	}

	/**
	 * Fall and melee damage to players are cancelled. BlockBreaking already cancels explosion
	 * damage.
	 */
	@EventHandler
	public void onDMG(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
				if (e.getCause().equals(DamageCause.FALL) || e.getCause().equals(DamageCause.ENTITY_ATTACK)) {
					e.setCancelled(true);
				}
		}
	}

	/**
	 * Hunger, item drops and inventory clicks are always cancelled, so players keep the items they
	 * were given.
	 */
	@EventHandler
	public void onHunger(FoodLevelChangeEvent e) {
			e.setCancelled(true);
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
			e.setCancelled(true);
	}

	@EventHandler
	public void onItemMove(InventoryClickEvent e) {
			e.setCancelled(true);
	}
	
	/**
	 * Repeats every 20 ticks (1 s), starting at once, and is never cancelled. From 91 it announces
	 * 90, 60, 30, 10 down to 2, and then "1 Sekunde". At 0 it starts the game if at least two
	 * players are online and parks at 100; otherwise it resets to 91 and counts down again.
	 */
	public static void startcountdown() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,
				new Runnable() {
					@SuppressWarnings("deprecation")
					public void run() {
						countdown--;
						if(countdown == 90 || countdown == 60 || countdown == 30) {
							for(Player players : Bukkit.getOnlinePlayers()) {
								players.sendMessage(prefix + "§2Das Spiel startet in §e" + countdown + " §2Sekunden!");
							}
						}
						if(countdown <= 10 && countdown >= 4) {
							for(Player players : Bukkit.getOnlinePlayers()) {
								players.sendMessage(prefix + "§2Das Spiel startet in §e" + countdown + " §2Sekunden!");
							}
						}
						if(countdown == 3 || countdown == 2)
						{
							for(Player players : Bukkit.getOnlinePlayers())
							{
								players.sendMessage(prefix + "§2Das Spiel startet in §e" + countdown + " §2Sekunden!");
							}
						}
						if(countdown == 1)
						{
							for(Player players : Bukkit.getOnlinePlayers())
							{
								players.sendMessage(prefix + "§2Das Spiel startet in §e" + countdown + " §2Sekunde!");
							}
						}
						if(countdown == 0)
						{
							// This counts everyone online, spectators included, not LivePlayers.
							if(Bukkit.getOnlinePlayers().size() >= 2) {
								for(Player players : Bukkit.getOnlinePlayers())
								{
									players.sendMessage(prefix + "§2Das Spiel startet!");
									countdown = 100;
								}
								Game.Gamestart();
							}
							else {
								for(Player players : Bukkit.getOnlinePlayers())
								{
									players.sendMessage(prefix + "§cDas Spiel konnte nicht starten, da nicht genug Spieler Online sind!!");
									countdown = 91;
								}
							}
						}
						// At 100, each tick lowers the value to 99 and this puts it back, so the
						// task idles without announcing anything.
						if(countdown == 99) {
							countdown = 100;
						}
					}
				}, 0L, 20L);
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		if (e.getEntity() instanceof Player){
			LivePlayers--;
			e.getEntity().setHealth(20);
			e.getEntity().setGameMode(GameMode.SPECTATOR);
			e.setDeathMessage(prefix + "§2Der Spieler §6" + e.getEntity().getName() + "§2 ist gestorben.");
			Location loc = new Location(e.getEntity().getPlayer().getWorld(), cfg.getInt("Gamespawn.X"), cfg.getInt("Gamespawn.Y") + 10,
					cfg.getInt("Gamespawn.Z"));
			e.getEntity().teleport(loc);
			e.getDrops().clear();
			// Unlike a quit, this kicks everyone and reloads right away, in the same tick.
			if(LivePlayers == 1){
				// A copy, as each kick takes the player off the online list.
				for(Player po:new ArrayList<>(Bukkit.getOnlinePlayers())){
					Bukkit.dispatchCommand(po, "hub");
					String winner = "";
					if(po.getGameMode().equals(GameMode.SURVIVAL)){
						winner = po.getName();
						po.sendMessage(prefix + "§3Du hast das Spiel gewonnen!");
						for(Player op:Bukkit.getOnlinePlayers()){
							op.sendMessage(prefix + "§3Das Spiel wurde von §6" + winner + " §3gewonnen!");
						}
					}
					po.kickPlayer("§cDu wurdest gekickt, da es einen Fehler beim Verbinden gab!");
				}
				BlockBreaking.restore();

				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "rl");
			}
		}
	}
}
