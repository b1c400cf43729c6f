// Stand-in for the Bukkit server: loads the plug-ins in plugins/, hands console commands to them and stops them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), folder);
		}
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				System.out.println(message);
			}
		};
		console.op = true;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.dispatch(console, line);
		}
		server.stop();
	}

	// Creates the main class that the loader's plugin.yml names and enables it, its data folder in the given folder.
	public JavaPlugin load(ClassLoader loader, File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, name));
		// Only command names are registered; Bukkit also registers plugin.yml aliases.
		for (Object label : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(label.toString().toLowerCase(), plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + name);
		return plugin;
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command");
		} else {
			// The result of onCommand is ignored. Bukkit instead sends the command's plugin.yml
			// usage text when it returns false.
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
