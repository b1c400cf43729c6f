/*
 * Drives the DragonEggs plug-in end to end through a small in-process server. Each test loads the
 * plug-in fresh from the test classpath into a temporary folder, then sends it commands and events
 * and checks what changed. Config edits go through reload, which rewrites config.yml and has the
 * op console run the reload command. Egg falling is checked by ticking whatever block sits in
 * registry slot 122 inside an empty block world. Summons are checked through the player's
 * messages, the clicked block, the world's explosions and entities, and the diamonds left.
 */
package com.garvadex.DragonEggs;

import static org.bukkit.Material.*;
import static org.bukkit.World.Environment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCreatePortalEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import net.minecraft.server.Block;
import net.minecraft.server.BlockDragonEgg;

class MainTest {
	/**
	 * Shared refusal text for a missing eye, cost or permission; §c is the red colour code.
	 */
	static final String FAIL = "§cYou cannot summon the ender dragon.";
	@TempDir
	File folder;
	/**
	 * JUnit makes a new instance for each test, so every test gets its own server, listeners and
	 * commands.
	 */
	Server server = new Server();
	CommandSender console = new CommandSender();
	Player player;
	org.bukkit.block.Block egg;
	Path config;

	// Each test begins with a first start of the plug-in, as the server loads it, and eggs that fall.
	@BeforeEach
	void start() throws Exception {
		// The block registry is static and outlives each test, so slot 122 is reset to the plain
		// egg before loading. Without this, the replacement left by the previous test's plug-in
		// would still be there.
		Block.byId[122] = Block.DRAGON_EGG;
		// The console must be op to run reload while permissions are in use.
		console.op = true;
		server.load(getClass().getClassLoader(), folder);
		// Server.load names the data folder after the plugin.yml name, so the first start writes
		// its file here.
		config = folder.toPath().resolve("DragonEggs/config.yml");
	}

	void reload(String yaml) throws Exception {
		// Replaces the whole file; some tests write only the one key they need.
		Files.writeString(config, yaml);
		server.dispatch(console, "DragonEggs reload");
	}

	void call(Object event) throws Exception {
		server.getPluginManager().callEvent(event);
	}

	Location in(Environment environment) {
		return new Location(new World(environment));
	}

	// Ticks the registered dragon egg block over air: true when the egg stays where it is.
	boolean eggStays() {
		net.minecraft.server.World blocks = new net.minecraft.server.World();
		// The egg is at height 5 with air in every position below it.
		blocks.setTypeId(0, 5, 0, 122);
		((BlockDragonEgg) Block.byId[122]).b(blocks, 0, 5, 0, new Random());
		// A plain egg tick moves the egg from 5 down to 0, since the loop stops at 0, and both
		// checks then fail. An egg that does not fall keeps 122 at 5 and leaves 0 at the bottom.
		return blocks.getTypeId(0, 5, 0) == 122 && blocks.getTypeId(0, 0, 0) == 0;
	}

	@Test
	void firstStartWritesEveryDefaultAndKeepsEggsUp() throws Exception {
		Yaml yaml = new Yaml();
		// The cast selects assertEquals(Object, Object). The jar defaults and the written file
		// must parse to equal maps, so every default key was written.
		assertEquals((Object) yaml.load(getClass().getResourceAsStream("/config.yml")), yaml.load(Files.newInputStream(config)));
		assertTrue(Block.byId[122] instanceof ModifiedBlockDragonEgg);
		assertTrue(eggStays());
	}

	@Test
	void reloadPutsTheEditedConfigInForce() throws Exception {
		// Flips only the fall setting and keeps every other key as written.
		reload(Files.readString(config).replace("DisableFall: true", "DisableFall: false"));
		assertEquals(List.of("§aThe config was successfully reloaded!"), console.messages);
		assertSame(Block.DRAGON_EGG, Block.byId[122]);
		assertFalse(eggStays());
		// With UsePerms off, a sender with neither op nor permission may reload.
		reload("Permissions:\n  UsePerms: false\nDragonEgg:\n  DisableFall: true\n");
		CommandSender guest = new CommandSender();
		server.dispatch(guest, "dragoneggs reload");
		// The guest gets the same success line the console got.
		assertEquals(console.messages.get(0), guest.messages.get(0));
		assertTrue(eggStays());
	}

	@Test
	void reloadAnswersUsageAndRefusesWithoutPermission() throws Exception {
		// A missing argument and an unknown argument each answer with the usage line.
		server.dispatch(console, "dragoneggs");
		server.dispatch(console, "dragoneggs load");
		CommandSender guest = new CommandSender();
		server.dispatch(guest, "dragoneggs reload");
		assertEquals(List.of("§cUsage: /DragonEggs reload", "§cUsage: /DragonEggs reload"), console.messages);
		assertEquals(List.of("§cYou do not have permission to use that command."), guest.messages);
	}

	@Test
	void stopUndoesTheFallPatch() {
		server.stop();
		assertSame(Block.DRAGON_EGG, Block.byId[122]);
	}

	// Right-clicks a dragon egg holding this item, with diamonds in stacks of 2 and 1.
	void click(Environment environment, Material hand, String... permissions) throws Exception {
		// Each click uses a new player and world, so assertSummoned sees only the latest click.
		player = new Player(new World(environment));
		player.itemInHand = new ItemStack(hand);
		// Three diamonds split over two stacks. A summon must take all of them, since
		// assertSummoned expects none left, and a cost of 4 is more than is held.
		player.inventory.items.addAll(List.of(new ItemStack(DIAMOND, 2), new ItemStack(DIAMOND, 1)));
		player.permissions.addAll(List.of(permissions));
		egg = new org.bukkit.block.Block(new Location(player.getWorld()), DRAGON_EGG);
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, egg));
	}

	void assertSummoned(boolean summoned, String message) {
		assertEquals(List.of(message), player.messages);
		// A summon turns the egg into air.
		assertEquals(summoned ? AIR : DRAGON_EGG, egg.getType());
		World world = player.getWorld();
		assertEquals(summoned ? List.of(egg.getLocation()) : List.of(), world.explosions);
		// == compares identity, so the dragon must be spawned at the very Location object that the
		// block returns.
		assertEquals(summoned, world.entities.size() == 1 && world.entities.get(0) instanceof EnderDragon dragon && dragon.getLocation() == egg.getLocation());
		// Any diamond left means the cost was not taken.
		assertEquals(!summoned, player.inventory.contains(DIAMOND, 1));
	}

	@Test
	void summonTakesTheCostAndSpawnsTheDragon() throws Exception {
		click(NORMAL, EYE_OF_ENDER, "DragonEggs.Summon");
		assertSummoned(true, "§aThe ender dragon has been summoned!");
	}

	@Test
	void summonIsRefusedWithoutEyeCostOrPermission() throws Exception {
		click(NORMAL, DIAMOND, "DragonEggs.Summon");
		assertSummoned(false, FAIL);
		// The eye is held, but the player has no permission.
		click(NORMAL, EYE_OF_ENDER);
		assertSummoned(false, FAIL);
		// With a cost of 4 and only 3 diamonds held, the summon is refused even with the eye and
		// the permission.
		reload("SummonCost:\n  Amount: 4\n");
		click(NORMAL, EYE_OF_ENDER, "DragonEggs.Summon");
		assertSummoned(false, FAIL);
	}

	@Test
	void summonInTheEndOnlyWithoutPerms() throws Exception {
		reload("Permissions:\n  UsePerms: false\nWorldControl:\n  SummonDragonInEndOnly: true\n");
		click(NORMAL, EYE_OF_ENDER);
		assertSummoned(false, "§cThe ender dragon can only be summoned in the End.");
		click(THE_END, EYE_OF_ENDER);
		assertSummoned(true, "§aThe ender dragon has been summoned!");
	}

	@Test
	void portalIsCancelledOnlyWhenCreatePortalIsOff() throws Exception {
		EntityCreatePortalEvent event = new EntityCreatePortalEvent();
		// By default the dragon's portal is cancelled.
		call(event);
		assertTrue(event.isCancelled());
		reload("Dragon:\n  CreatePortal: true\n");
		event = new EntityCreatePortalEvent();
		call(event);
		assertFalse(event.isCancelled());
	}

	@Test
	void dragonDeathDropsOneEgg() throws Exception {
		Location location = in(THE_END);
		// The plain entity's death must drop nothing; only the dragon's death drops an egg.
		call(new EntityDeathEvent(new Entity(location)));
		call(new EntityDeathEvent(new EnderDragon(location)));
		location.getWorld().drops.forEach((egg, at) -> assertEquals(List.of(DRAGON_EGG, 1, location), List.of(egg.getType(), egg.getAmount(), at)));
		// The drops map is keyed by item identity, so a second drop would add a second entry.
		assertEquals(1, location.getWorld().drops.size());
	}

	// Whether each entity's explosion is left to break blocks.
	List<Boolean> breakBlocks(Entity... entities) throws Exception {
		List<Boolean> breaks = new java.util.ArrayList<>();
		for (Entity entity : entities) {
			EntityExplodeEvent event = new EntityExplodeEvent(entity, entity.getLocation());
			call(event);
			// True when the plug-in left the explosion uncancelled.
			breaks.add(!event.isCancelled());
		}
		return breaks;
	}

	@Test
	void blockDamageIsDisabledPerEnvironment() throws Exception {
		Entity[] dragons = { new EnderDragon(in(NORMAL)), new EnderDragon(in(NETHER)), new EnderDragon(in(THE_END)) };
		// With the defaults, a non-dragon explosion is left alone. Dragon explosions are stopped
		// in normal and nether worlds but not in the End.
		assertEquals(List.of(true, false, false, true), breakBlocks(new Entity(in(NORMAL)), dragons[0], dragons[1], dragons[2]));
		reload("DisableBlockDamage:\n  NormalEnv: false\n  NetherEnv: false\n  EndEnv: true\n");
		// After the reload, this flips: only the End dragon's explosion is stopped.
		assertEquals(List.of(true, true, false), breakBlocks(dragons));
	}
}
