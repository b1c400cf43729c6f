// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class World {
	public enum Environment {
		NORMAL, NETHER, THE_END
	}

	public final List<Entity> entities = new ArrayList<>();
	public final List<Location> explosions = new ArrayList<>();
	public final Map<ItemStack, Location> drops = new LinkedHashMap<>();
	private final Environment environment;

	public World(Environment environment) {
		this.environment = environment;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void spawnEntity(Location location, EntityType type) {
		// Every type spawns an EnderDragon here, whatever type is passed.
		entities.add(new EnderDragon(location));
	}

	public void dropItem(Location location, ItemStack item) {
		drops.put(item, location);
	}

	public void createExplosion(Location location, float power) {
		// Only records the location; no blast happens.
		explosions.add(location);
	}
}
