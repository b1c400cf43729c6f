/*
 * A Bukkit plugin that lets a player summon an ender dragon by right-clicking a dragon egg with an
 * eye of ender and paying an item cost set in the config. It also uses config flags to decide
 * whether dragon portal creation is cancelled, whether dead dragons drop an egg, and whether
 * dragon explosions damage blocks. onEnable registers this object as the listener, writes config
 * defaults to disk and applies the DragonEgg.DisableFall toggle through ModifiedBlockDragonEgg;
 * onDisable and the reload command use the same toggle. Every handler reads the live config on
 * each event, so a reload takes effect without registering anything again.
 */
package com.garvadex.DragonEggs;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.PortalType;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCreatePortalEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	public void onEnable() {
		// The plugin is both the listener and the owning plugin; without this call none of the
		// @EventHandler methods would ever be invoked.
		getServer().getPluginManager().registerEvents(this, this);
		//Config
		this.getConfig().options().copyDefaults(true);
		// copyDefaults merges the default config shipped in the plugin jar into the loaded one,
		// and saving writes those keys to disk so lookups like SummonCost.Item find a value.
		saveConfig();
		if (this.getConfig().getBoolean("DragonEgg.DisableFall") == true) {
			ModifiedBlockDragonEgg.enable();
		}
		// Metrics
		try {
			// An IOException from metrics setup is caught and ignored, so the rest of the plugin
			// keeps running.
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
		}
	}

	public void onDisable() {
		// This reads the config as it stands at shutdown, so disable is called only if the flag is
		// true at that moment.
		if (this.getConfig().getBoolean("DragonEgg.DisableFall") == true) {
			ModifiedBlockDragonEgg.disable();
		}
	}
	//This event will trigger when a player interacts with the dragon egg. This is to see if the player wants to summon the ender dragon.
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		// getClickedBlock is null for clicks on air, so this check guards the getType call below.
		if ((action == Action.RIGHT_CLICK_BLOCK) && (block != null)) {
			if (block.getType() == Material.DRAGON_EGG) {
				//This section handles the summoning of the ender dragon
				if(player.getItemInHand().getType() == Material.EYE_OF_ENDER) {
					//This section handles permissions, if they are activated and the player has permission to summon the dragon
					if (this.getConfig().getBoolean("Permissions.UsePerms")) {
						// Operators pass even without the permission node.
						if (player.hasPermission("DragonEggs.Summon") || player.isOp()) {
							int SummonCostAmount = this.getConfig().getInt("SummonCost.Amount");
							String SummonCostItem = this.getConfig().getString("SummonCost.Item");
							// The cost comes from two keys. For example, with Amount 5 and Item
							// "DIAMOND", contains needs at least 5 diamonds in total across all
							// slots, and removeItem later takes exactly 5.
							Material m = Material.getMaterial(SummonCostItem);
							ItemStack s = new ItemStack(m, SummonCostAmount);
							if (player.getInventory().contains(m, SummonCostAmount)) {
								if (this.getConfig().getBoolean("WorldControl.SummonDragonInEndOnly")) {
									if (player.getWorld().getEnvironment() == Environment.THE_END) {
										String SummonSuccess = this.getConfig().getString("Messages.SummonSuccess");
										// The egg is replaced by air, then a power-0 explosion at
										// the same spot gives the visual effect before the dragon
										// spawns there.
										event.getClickedBlock().setType(Material.AIR);
										player.getWorld().createExplosion(event.getClickedBlock().getLocation(), 0F);
										player.getWorld().spawnEntity(event.getClickedBlock().getLocation(), EntityType.ENDER_DRAGON);
										// The cost is taken only after the dragon has spawned, and
										// updateInventory pushes the changed inventory to the
										// client.
										player.getInventory().removeItem(s);
										player.updateInventory();
										// replaceAll turns the config's & colour codes into
										// section-sign codes; for example "&aSummoned" is shown in
										// green.
										player.sendMessage(SummonSuccess.replaceAll("&", "§"));
									}
									else {
										String WrongWorld = this.getConfig().getString("Messages.WrongWorld");
										player.sendMessage(WrongWorld.replaceAll("&", "§"));
									}
								}
								else if (!this.getConfig().getBoolean("WorldControl.SummonDragonInEndOnly")) {
									String SummonSuccess = this.getConfig().getString("Messages.SummonSuccess");
									event.getClickedBlock().setType(Material.AIR);
									player.getWorld().createExplosion(event.getClickedBlock().getLocation(), 0F);
									player.getWorld().spawnEntity(event.getClickedBlock().getLocation(), EntityType.ENDER_DRAGON);
									player.getInventory().removeItem(s);
									player.updateInventory();
									player.sendMessage(SummonSuccess.replaceAll("&", "§"));
								}
							}
							else {
								// A player lacking the cost items gets the same SummonFail message
								// as a player lacking permission.
								String SummonFail = this.getConfig().getString("Messages.SummonFail");
								player.sendMessage(SummonFail.replaceAll("&", "§"));
							}
						}
						else {
							String SummonFail = this.getConfig().getString("Messages.SummonFail");
							player.sendMessage(SummonFail.replaceAll("&", "§"));
						}
					}
					//This section handles if perms is deactivated and the player can summon the dragon
					else if (!this.getConfig().getBoolean("Permissions.UsePerms")) {
						int SummonCostAmount = this.getConfig().getInt("SummonCost.Amount");
						String SummonCostItem = this.getConfig().getString("SummonCost.Item");
						Material m = Material.getMaterial(SummonCostItem);
						ItemStack s = new ItemStack(m, SummonCostAmount);
						if (player.getInventory().contains(m, SummonCostAmount)) {
							if (this.getConfig().getBoolean("WorldControl.SummonDragonInEndOnly")) {
								if (player.getWorld().getEnvironment() == Environment.THE_END) {
									String SummonSuccess = this.getConfig().getString("Messages.SummonSuccess");
									event.getClickedBlock().setType(Material.AIR);
									player.getWorld().createExplosion(event.getClickedBlock().getLocation(), 0F);
									player.getWorld().spawnEntity(event.getClickedBlock().getLocation(), EntityType.ENDER_DRAGON);
									player.getInventory().removeItem(s);
									player.updateInventory();
									player.sendMessage(SummonSuccess.replaceAll("&", "§"));
								}
								else {
									String WrongWorld = this.getConfig().getString("Messages.WrongWorld");
									player.sendMessage(WrongWorld.replaceAll("&", "§"));
								}
							}
							else if (!this.getConfig().getBoolean("WorldControl.SummonDragonInEndOnly")) {
								String SummonSuccess = this.getConfig().getString("Messages.SummonSuccess");
								event.getClickedBlock().setType(Material.AIR);
								player.getWorld().createExplosion(event.getClickedBlock().getLocation(), 0F);
								player.getWorld().spawnEntity(event.getClickedBlock().getLocation(), EntityType.ENDER_DRAGON);
								player.getInventory().removeItem(s);
								player.updateInventory();
								player.sendMessage(SummonSuccess.replaceAll("&", "§"));
							}
						}
						else {
							String SummonFail = this.getConfig().getString("Messages.SummonFail");
							player.sendMessage(SummonFail.replaceAll("&", "§"));
						}
					}
				}
				else {
					// Clicking an egg with anything other than an eye of ender also sends
					// SummonFail.
					String SummonFail = this.getConfig().getString("Messages.SummonFail");
					player.sendMessage(SummonFail.replaceAll("&", "§"));
				}    	
			}
		}
	}
	//This event handles when the ender dragon creates a portal to the end
	@EventHandler
	public void onEntityCreatePortal(EntityCreatePortalEvent event) {
		// When Dragon.CreatePortal is false, every EntityCreatePortalEvent is cancelled, from any
		// entity; the PortalType.ENDER test does not read the event's own portal type.
		if (!this.getConfig().getBoolean("Dragon.CreatePortal")) {
			if (PortalType.ENDER != null) {
				event.setCancelled(true);
			}
		}
	}
	//This event will trigger when a entity (mob) dies. This checks if the entity is the ender dragon and then drops the egg.
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		// One extra egg item is dropped at the place where the dragon died; the event's drop list
		// is not changed.
		if (this.getConfig().getBoolean("Dragon.DropEgg")) {
			if (event.getEntity() instanceof EnderDragon) {
				EnderDragon dragon = (EnderDragon) event.getEntity();
				Location loc = dragon.getLocation();
				World world = dragon.getWorld();
				ItemStack egg = new ItemStack(Material.DRAGON_EGG);
				world.dropItem(loc, egg);
			}
		}
	}
	/**
	 * The three checks are independent, and each one cancels the dragon's explosion only in its
	 * own environment, taken from the world of the explosion location. Explosions from other
	 * entities are not affected.
	 */
	@EventHandler
	public void onDragonDestroyBlocks(EntityExplodeEvent event) {
		if (event.getEntity() instanceof EnderDragon) {
			if (this.getConfig().getBoolean("DisableBlockDamage.NormalEnv") && event.getLocation().getWorld().getEnvironment() == Environment.NORMAL) {
				event.setCancelled(true);
			}
			if (this.getConfig().getBoolean("DisableBlockDamage.NetherEnv") && event.getLocation().getWorld().getEnvironment() == Environment.NETHER) {
				event.setCancelled(true);
			}
			if (this.getConfig().getBoolean("DisableBlockDamage.EndEnv") && event.getLocation().getWorld().getEnvironment() == Environment.THE_END) {
				event.setCancelled(true);
			}
		}
	}
	//This handles the onCommand method for the /dragoneggs command
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// The label the sender typed is compared here, not cmd.getName(), so a command alias would
		// not match this string.
		if (commandLabel.equalsIgnoreCase("DragonEggs")){
			if (this.getConfig().getBoolean("Permissions.UsePerms")) {
				if ((sender.hasPermission("DragonEggs.Reload")) || (sender.isOp())) {
					if (args.length == 0) {
						sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
					} else if (args.length == 1) {
						if ((args[0].equalsIgnoreCase("reload"))) {
							// The file is re-read first and then saved, so values edited on disk
							// are kept and any newly missing defaults are written back.
							this.reloadConfig();
							this.saveConfig();
							// In this branch the success message is sent before the fall toggle is
							// reapplied; the branch without permissions sends it afterwards.
							sender.sendMessage(ChatColor.GREEN + "The config was successfully reloaded!");
							//This below is used to deactivate or activate the block modification when doing a reload of the config
							if (this.getConfig().getBoolean("DragonEgg.DisableFall") == true) {
								// Unlike onEnable, a reload can also switch the block change off,
								// so turning the flag off takes effect without a restart.
								ModifiedBlockDragonEgg.enable();
							}
							else if (this.getConfig().getBoolean("DragonEgg.DisableFall") == false) {
								ModifiedBlockDragonEgg.disable();
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
				}
			}
			else if (this.getConfig().getBoolean("Permissions.UsePerms") == false) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
				} else if (args.length == 1) {
					if ((args[0].equalsIgnoreCase("reload"))) {
						this.reloadConfig();
						this.saveConfig();
						//This below is used to deactivate or activate the block modification when doing a reload of the config
						if (this.getConfig().getBoolean("DragonEgg.DisableFall") == true) {
							ModifiedBlockDragonEgg.enable();
						}
						else if (this.getConfig().getBoolean("DragonEgg.DisableFall") == false) {
							ModifiedBlockDragonEgg.disable();
						}
						sender.sendMessage(ChatColor.GREEN + "The config was successfully reloaded!");
					} else {
						sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Usage: /DragonEggs reload");
				}
			}
		}
		// Returning true on every path means Bukkit never prints the plugin.yml usage text; usage
		// hints are sent by hand above, and other labels are ignored silently.
		return true;
	}
}
