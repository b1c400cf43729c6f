// Stand-in for the Minecraft server's block registry: each block takes its id's slot in byId.
package net.minecraft.server;

public class Block {
	public static final Block[] byId = new Block[256];
	public static final StepSound h = new StepSound("stone");
	public static final Block DRAGON_EGG = new BlockDragonEgg(122, 167).b("dragonEgg");
	public final int id;
	private String name;
	private float hardness;
	private float resistance;
	private StepSound stepSound;
	private float light;

	public Block(int id, int texture) {
		if (byId[id] != null) {
			throw new IllegalArgumentException("Slot " + id + " is taken");
		}
		this.id = id;
		byId[id] = this;
	}

	public Block b(String name) {
		this.name = name;
		return this;
	}

	protected Block c(float hardness) {
		this.hardness = hardness;
		return this;
	}

	protected Block b(float resistance) {
		this.resistance = resistance;
		return this;
	}

	protected Block a(StepSound stepSound) {
		this.stepSound = stepSound;
		return this;
	}

	protected Block a(float light) {
		this.light = light;
		return this;
	}
}
