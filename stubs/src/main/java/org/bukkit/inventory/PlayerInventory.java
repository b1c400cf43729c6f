// Stand-in for the Bukkit API: items are counted and taken across all stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	public final List<ItemStack> items = new ArrayList<>();

	public boolean contains(Material type, int amount) {
		int count = 0;
		for (ItemStack item : items) {
			if (item.getType() == type) {
				count += item.amount;
			}
		}
		return count >= amount;
	}

	/**
	 * Returns nothing; Bukkit's removeItem returns what could not be removed.
	 */
	public void removeItem(ItemStack wanted) {
		int left = wanted.amount;
		for (ItemStack item : items) {
			if (item.getType() == wanted.getType()) {
				int taken = Math.min(left, item.amount);
				item.amount -= taken;
				left -= taken;
			}
		}
		items.removeIf(item -> item.amount == 0);
	}
}
