// Stand-in of the Bukkit API: the base of a plug-in, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	public void init(Server server, File dataFolder, Map<String, Object> description) {
		this.server = server;
		this.dataFolder = dataFolder;
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command());
		}
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			File file = new File(dataFolder, "config.yml");
			try {
				// Jar defaults become plain values here, so saveConfig writes them; Bukkit keeps
				// them as defaults.
				config.load(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
				if (file.exists()) {
					config.load(file);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if (replace || !file.exists()) {
			try (InputStream in = getClass().getResourceAsStream("/" + path)) {
				// Unlike Bukkit, parent folders are not created, and an existing file is skipped
				// without a warning.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

}
