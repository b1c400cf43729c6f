// Stand-in for the Minecraft server's dragon egg block.
package net.minecraft.server;

import java.util.Random;

public class BlockDragonEgg extends Block {
	public BlockDragonEgg(int id, int texture) {
		super(id, texture);
	}

	// A tick: an egg with air below it falls to the first block that is not air.
	public void b(World world, int x, int y, int z, Random rand) {
		int to = y;
		while (to > 0 && world.getTypeId(x, to - 1, z) == 0) {
			to--;
		}
		if (to != y) {
			world.setTypeId(x, y, z, 0);
			world.setTypeId(x, to, z, id);
		}
	}
}
