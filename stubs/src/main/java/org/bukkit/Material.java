// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	/**
	 * Only four of Bukkit's materials.
	 */
	AIR, DIAMOND, DRAGON_EGG, EYE_OF_ENDER;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
