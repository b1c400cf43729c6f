// Stand-in for the Bukkit API: a YAML config file read by dotted paths, with the jar's defaults to fill it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Yaml yaml;
	private final File file;
	private final Map<String, Object> defaults;
	private Map<String, Object> root;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		yaml = new Yaml(options);
		this.file = file;
		this.defaults = yaml.load(defaults);
		load();
	}

	public void load() {
		root = null;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				root = yaml.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		if (root == null) {
			root = new LinkedHashMap<>();
		}
		copyDefaults(copyDefaults);
	}

	public void save() {
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			yaml.dump(root, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	// While on, every key of the defaults that the file lacks is filled in, now and at each load.
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		if (copyDefaults) {
			fill(root, defaults);
		}
	}

	@SuppressWarnings("unchecked")
	private static void fill(Map<String, Object> section, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = section.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map) {
				fill((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
			}
		}
	}

	/**
	 * A missing key gives null here even when the jar defaults hold it. Bukkit's get falls back to
	 * the defaults.
	 */
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/**
	 * Missing or non-boolean values give false.
	 */
	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		// Missing or non-number values give 0.
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}
}
