// Stand-in of the Bukkit API: a YAML file's values under dotted paths, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();

	public FileConfiguration options() {
		return this;
	}

	/**
	 * Does nothing here; in Bukkit, copying defaults makes a save write the default values too.
	 */
	public void copyDefaults(boolean copy) {
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	public void load(Reader reader) throws InvalidConfigurationException {
		try {
			values.putAll(strings(new Yaml().load(reader)));
		} catch (YAMLException e) {
			throw new InvalidConfigurationException();
		}
	}

	private static Map<String, Object> strings(Map<?, ?> map) {
		Map<String, Object> values = new LinkedHashMap<>();
		if (map != null) {
			map.forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map ? strings((Map<?, ?>) value) : value));
		}
		return values;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}

	/**
	 * The deep flag is ignored and only top-level keys come back, where Bukkit's deep listing also
	 * gives nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public FileConfiguration getConfigurationSection(String path) {
		FileConfiguration section = new FileConfiguration();
		// A missing path gives a section over null, where Bukkit returns null.
		section.values = (Map<String, Object>) get(path);
		return section;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

}
