// Stand-in for the outside metrics library's MetricsLite: its stats server can't be reached, so start() sends nothing.
package com.garvadex.DragonEggs;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
	public MetricsLite(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
