/*
 * Gives each joining player three named items in fixed hotbar slots, and reacts when a player
 * interacts while holding an item of one of those materials. The join handler builds fresh items
 * for each player. The interact handler checks the held material, then the cheepcraft.vip
 * permission. With the permission it starts a game, toggles the weather or answers with a message;
 * without it the player gets two rank messages.
 */
package de.PelvaNor.Plugin;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VIPItems implements Listener {

	ItemStack start = new ItemStack(Material.DIAMOND);
	ItemMeta startmeta = start.getItemMeta();
	
	@SuppressWarnings("deprecation")
	ItemStack wetter = new ItemStack(Material.INK_SACK, 1, (short) 0, (byte) 10);
	ItemMeta wettermeta = wetter.getItemMeta();
	
	ItemStack armor = new ItemStack(Material.EMERALD_BLOCK);
	ItemMeta armormeta = armor.getItemMeta();
	
	public static org.bukkit.plugin.Plugin plugin;
	
		public VIPItems(org.bukkit.plugin.Plugin p) {
			VIPItems.plugin = p;
		}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The weather and appearance items are both given this same lore list.
		ArrayList<String> l = new ArrayList<String>();
		l.add("§dDies ist Item, dass");
		l.add("§dnur zum Spaß für VIP's");
		l.add("§dgedacht ist!");
		
		ItemStack start = new ItemStack(Material.DIAMOND);
		ItemMeta startmeta = start.getItemMeta();
		
		ItemStack wetter = new ItemStack(Material.INK_SACK, 1, (short) 0, (byte) 10);
		ItemMeta wettermeta = wetter.getItemMeta();
		
		ItemStack armor = new ItemStack(Material.EMERALD_BLOCK);
		ItemMeta armormeta = armor.getItemMeta();
		
		startmeta.setDisplayName("§3Spiel starten");
		start.setItemMeta(startmeta);
		
		wettermeta.setDisplayName("§2Wetter ändern");
		wettermeta.setLore(l);
		wetter.setItemMeta(wettermeta);
		
		armormeta.setDisplayName("§6Ändere dein Aussehen");
		armormeta.setLore(l);
		armor.setItemMeta(armormeta);
		
		// Items are placed in slots 1, 4 and 7 on every join, replacing whatever the player had
		// there.
		p.getInventory().setItem(1, start);
		p.getInventory().setItem(4, wetter);
		p.getInventory().setItem(7, armor);
	}
	
	/**
	 * Read once when the listener is constructed, so a later change to Plugin.prefix is not picked
	 * up here.
	 */
	String prefix = Plugin.prefix;
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Items are recognised only by material, so any diamond, ink sack or emerald block in hand
		// triggers these branches, whatever its name.
		if(p.getItemInHand().getType() == Material.DIAMOND) {
			e.setCancelled(true);
			if(p.hasPermission("cheepcraft.vip")) {
				// Runs "start" as the player, so that command's own permission checks still apply
				// to them.
				Bukkit.dispatchCommand(p, "start");
			}else {
				p.sendMessage(prefix + "§cDafür brauchst du den VIP-Rang!");
				p.sendMessage(prefix + "§cDu kannst ihn hier kaufen: §3http://shop.example");
			}
		}else if(p.getItemInHand().getType() == Material.INK_SACK) {
			e.setCancelled(true);
			if(p.hasPermission("cheepcraft.vip")) {
				// Toggles the weather: a thundering world is cleared, and anything else, plain
				// rain included, becomes thunder.
				if (p.getWorld().isThundering()) {
					// Sent from the console, so the player needs no permission of their own for
					// the weather command.
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
					p.sendMessage(prefix + "§2Das Wetter wurde auf §cSonnig §2geändert!");
				} else {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "weather thunder");
					p.sendMessage(prefix + "§2Das Wetter wurde auf §cSturm §2geändert!");
				}
			}else {
				p.sendMessage(prefix + "§cDafür brauchst du den VIP-Rang!");
				p.sendMessage(prefix + "§cDu kannst ihn hier kaufen: §3http://shop.example");
			}
		}else if(p.getItemInHand().getType() == Material.EMERALD_BLOCK) {
			if(p.hasPermission("cheepcraft.vip")) {
				p.sendMessage(prefix + "§cDiese Funktion ist zurzeit leider nicht verfügbar!");
			}else {
				p.sendMessage(prefix + "§cDafür brauchst du den VIP-Rang!");
				p.sendMessage(prefix + "§cDu kannst ihn hier kaufen: §3http://shop.example");
			}
		}
	}

}
