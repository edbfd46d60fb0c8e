// Stand-in of the Bukkit server: enables the plug-in of plugin.yml in a folder and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private PluginManager pluginManager;
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			try {
				server.line(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.line("stop");
	}

	public Server(File folder) throws Exception {
		this.folder = folder;
		enable();
	}

	private void enable() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		pluginManager = new PluginManager();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), description);
		plugin.onEnable();
	}

	public void line(String line) throws Exception {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "join":
			Player p = new Player(words[1], new Location(getWorld("world"), 0, 64, 0), new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			players.put(words[1], p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
			break;
		case "move":
			players.get(words[1]).location = new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
			break;
		case "reload":
			plugin.onDisable();
			enable();
			break;
		case "stop":
			plugin.onDisable();
			break;
		default:
			String label = words[1].substring(1);
			plugin.getCommand(label).execute(words[0].equals("console") ? new CommandSender("console", new HashSet<>()) : players.get(words[0]), label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public World getWorld(String name) {
		// Any name makes a new world here, whereas Bukkit's getWorld returns null for a world that
		// is not loaded.
		return worlds.computeIfAbsent(name, World::new);
	}

}
