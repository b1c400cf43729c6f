// Stand-in for the Minecraft server's world: the block id at each position, 0 being air.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class World {
	private final Map<List<Integer>, Integer> types = new HashMap<>();

	public int getTypeId(int x, int y, int z) {
		return types.getOrDefault(List.of(x, y, z), 0);
	}

	public void setTypeId(int x, int y, int z, int id) {
		types.put(List.of(x, y, z), id);
	}
}
