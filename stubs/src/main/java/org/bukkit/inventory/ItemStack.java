/*
 * Stores type, amount, data, meta and enchantments; the damage argument is dropped, unlike Bukkit,
 * which keeps it.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in of the Bukkit API: a stack of items of one material, with its meta and enchantments. */
public class ItemStack implements Cloneable {
	private final Material type;
	private final byte data;
	private int amount;
	private ItemMeta meta = new ItemMeta();
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0, (byte) 0);
	}

	public ItemStack(int id, int amount) {
		this(Material.getMaterial(id), amount);
	}

	public ItemStack(Material type, int amount, short damage, byte data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public ItemStack clone() {
		try {
			// The copy shares this meta object, while Bukkit's clone copies it.
			ItemStack copy = (ItemStack) super.clone();
			copy.enchantments = new LinkedHashMap<>(enchantments);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return type + (data == 0 ? "" : ":" + data) + " x" + amount + meta + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
