/*
 * Swaps the block registered under the dragon egg's id for a subclass whose b callback writes its
 * own id back at its own position, and can swap the original back. The replacement is built and
 * configured before it is stored in Block.byId, while the static Block.DRAGON_EGG field keeps the
 * original.
 */
package com.garvadex.DragonEggs;

import java.lang.reflect.Method;
import java.util.Random;

import net.minecraft.server.Block;
import net.minecraft.server.BlockDragonEgg;
import net.minecraft.server.StepSound;
import net.minecraft.server.World;

public class ModifiedBlockDragonEgg extends BlockDragonEgg {

    public ModifiedBlockDragonEgg(int id, int texture) {
        super(id, texture);
    }

    // Keeps the egg in place instead of letting it fall
    @Override
    public void b(World world, int x, int y, int z, Random rand) {
        world.setTypeId(x, y, z, this.id);
    }
    
    // Replaces the registered dragon egg block with this one, applying the block properties through non-public setters
    public static void enable() {
		try {
			// Methods are looked up by name plus parameter type because two of these setters share
			// the name a.
			Method methodC = Block.class.getDeclaredMethod("c", float.class);
			Method methodB = Block.class.getDeclaredMethod("b", float.class);
			Method methodAStepSound = Block.class.getDeclaredMethod("a", StepSound.class);
			Method methodAFloat = Block.class.getDeclaredMethod("a", float.class);
			methodC.setAccessible(true);
			methodB.setAccessible(true);
			methodAStepSound.setAccessible(true);
			methodAFloat.setAccessible(true);
			Block.byId[Block.DRAGON_EGG.id] = null;
			Block block = new ModifiedBlockDragonEgg(Block.DRAGON_EGG.id, 167).b("dragonEgg");
			// Each setter returns the block, so the result is reassigned to keep configuring the
			// same object.
			block = (Block) methodC.invoke(block, 3.0F);
			block = (Block) methodB.invoke(block, 15.0F);
			block = (Block) methodAStepSound.invoke(block, Block.h);
			block = (Block) methodAFloat.invoke(block, 0.125F);
			Block.byId[Block.DRAGON_EGG.id] = block;
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}
	
	public static void disable() {
		// Enable writes only to Block.byId, so Block.DRAGON_EGG still holds the original block to
		// restore.
		Block.byId[Block.DRAGON_EGG.id] = Block.DRAGON_EGG;
	}
    
}
