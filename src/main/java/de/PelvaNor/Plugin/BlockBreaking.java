/*
 * Records every block taken out of the arena so it can be put back, and blocks all other changes
 * to the world. Player breaks of snow blocks and blocks caught in explosions are appended to the
 * static broken list as colon-joined strings. The restore method parses that list and writes each
 * block back. Placing blocks, breaking anything but snow, and explosion damage to entities are
 * cancelled.
 */
package de.PelvaNor.Plugin;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreaking implements Listener {
	
	public static org.bukkit.plugin.Plugin plugin;
	/**
	 * Each entry has the form x:y:z:typeId:data:worldName, for example "5:64:-3:80:0:arena", and
	 * the fields are read back by their position.
	 */
	private static List<String> broken = new LinkedList<>();
	private static List<String> placed = new LinkedList<>();

	/**
	 * Parses each entry by position and writes its type and then its data at those coordinates.
	 * The world name is the sixth field, so a name that contains a colon would be cut at that
	 * colon. If no world of that name is loaded, getWorld gives null and the loop stops with an
	 * exception.
	 */
	public static void restore() {
		int blocks = 0;
		for(String b : broken) {
			String[] blockdata = b.split(":");
			int x = Integer.parseInt(blockdata[0]);
			int y = Integer.parseInt(blockdata[1]);
			int z = Integer.parseInt(blockdata[2]);
			int id = Integer.parseInt(blockdata[3]);
			byte data = Byte.parseByte(blockdata[4]);
			World world = Bukkit.getWorld(blockdata[5]);
			world.getBlockAt(x, y, z).setTypeId(id);
			world.getBlockAt(x, y, z).setData(data);
			blocks++;
		}
		// Only the coordinates and the world are used here, but index 5 is read, so each entry
		// must still have all six fields.
		for(String b : placed) {
			String[] blockdata = b.split(":");
			int x = Integer.parseInt(blockdata[0]);
			int y = Integer.parseInt(blockdata[1]);
			int z = Integer.parseInt(blockdata[2]);
			World world = Bukkit.getWorld(blockdata[5]);
			world.getBlockAt(x, y, z).setType(Material.AIR);
			blocks++;
		}
		System.out.println(blocks + " Bloecke wurden restettet!");
	}
	
	public BlockBreaking(org.bukkit.plugin.Plugin plugin) {
		BlockBreaking.plugin = plugin;
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		e.setCancelled(true);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// Only snow can be broken. The breaker gets 4 items of id 332 unless they already hold at
		// least 16 of them.
		if(e.getBlock().getType().equals(Material.SNOW_BLOCK)) {
			Player p = e.getPlayer();
			if(!p.getInventory().contains(332 , 16)) {
				p.getInventory().addItem(new ItemStack(332 , 4));
			}
			int x = e.getBlock().getX();
			int y = e.getBlock().getY();
			int z = e.getBlock().getZ();
			int id = e.getBlock().getTypeId();
			byte data = e.getBlock().getData();
			String world = e.getBlock().getWorld().getName();
			// The block is read while the event runs, before it is removed, so the recorded state
			// is the snow block itself.
			broken.add(x + ":" + y + ":" + z + ":" + id + ":" + data + ":" + world );
		}else {
			e.setCancelled(true);
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onExplode(EntityExplodeEvent e) {
		// Every block in the blast is recorded, even if the explosion is cancelled below.
		// Restoring such a block just rewrites the state it already has.
		for(int i = 0; i < e.blockList().size(); i++) {
			int x = e.blockList().get(i).getX();
			int y = e.blockList().get(i).getY();
			int z = e.blockList().get(i).getZ();
			int id = e.blockList().get(i).getTypeId();
			int data = e.blockList().get(i).getData();
			String world = e.blockList().get(i).getWorld().getName();
			broken.add(x + ":" + y + ":" + z + ":" + id + ":" + data + ":" + world);
		}
		// One block that is not snow is enough to cancel the whole explosion, so either no block
		// is removed or only snow is.
		for(Block b : e.blockList()) {
			if(b.getType() != Material.SNOW_BLOCK) {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Explosion damage is cancelled for any entity, not only players.
	 */
	@EventHandler
	public void onDMG(EntityDamageEvent e) {
		if(e.getCause().equals(DamageCause.ENTITY_EXPLOSION) || e.getCause().equals(DamageCause.BLOCK_EXPLOSION)) {
				e.setCancelled(true);
		}
	}
}
