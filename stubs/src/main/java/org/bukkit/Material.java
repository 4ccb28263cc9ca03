package org.bukkit;

/** Stand-in of the Bukkit API: the materials that the plug-in and the console use, with their old numeric ids. */
public enum Material {
	AIR(0), STONE(1), SNOW_BLOCK(80), EMERALD_BLOCK(133), IRON_SPADE(256), DIAMOND(264), SNOW_BALL(332), INK_SACK(351);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
