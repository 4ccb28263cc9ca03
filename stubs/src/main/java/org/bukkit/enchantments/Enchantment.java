package org.bukkit.enchantments;

/** Stand-in of the Bukkit API: an enchantment of an item. */
public final class Enchantment {
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
