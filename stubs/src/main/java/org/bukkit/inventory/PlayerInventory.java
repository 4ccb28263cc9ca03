package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/** Stand-in of the Bukkit API: a player's 36 slots, the first 9 the hotbar, one of them held. */
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private int held;

	public void clear() {
		Arrays.fill(slots, null);
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	public ItemStack getItemInHand() {
		return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held];
	}

	/** True when a slot holds the item's material in the item's amount. */
	public boolean contains(ItemStack item) {
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == item.getType() && slot.getAmount() == item.getAmount()) {
				return true;
			}
		}
		return false;
	}

	/** True when the slots hold at least this many of the material, all stacks added up. */
	public boolean contains(Material type, int amount) {
		int total = 0;
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == type) {
				total += slot.getAmount();
			}
		}
		return total >= amount;
	}

	public boolean contains(int id, int amount) {
		return contains(Material.getMaterial(id), amount);
	}

	/** Tops up stacks of the same material to 64, then fills empty slots; what finds no room is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (ItemStack slot : slots) {
				if (slot != null && slot.getType() == item.getType()) {
					int moved = Math.min(left, 64 - slot.getAmount());
					slot.setAmount(slot.getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] == null) {
					slots[i] = item.clone();
					slots[i].setAmount(Math.min(left, 64));
					left -= slots[i].getAmount();
				}
			}
		}
	}
}
