package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in of the Bukkit API: one block of a world, its material and data. */
public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	/**
	 * Bukkit's Block is an interface. Here, blocks are objects that World.getBlockAt makes on
	 * first use.
	 */
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public int getTypeId() {
		return type.getId();
	}

	public void setTypeId(int id) {
		setType(Material.getMaterial(id));
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
