/*
 * Plugin entry point that keeps lang.yml for reply texts and homes.yml for saved homes in the data
 * folder, and keeps homes.yml in step with the in-memory Home.HOMES map. onEnable registers the
 * command executor and an event listener, loads both files and reads MAX_HOMES from config.yml. It
 * then fills the map for players already online. homes.yml holds X, Y, Z and world under
 * uuid.name; loadHomes reads that layout into one list per player, and setHome and delHome write
 * it back and save at once.
 */
package norritix.homes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	private File langFile;
	private File homesFile;
	private FileConfiguration lang;
	private FileConfiguration homes;

	@Override
	public void onEnable() {
		getLogger().info("[Homes] Plugin has been succesfully enabled");
		new Command(this);
		getServer().getPluginManager().registerEvents(new EventListener(this), this);
		setHomeFile();
		setLangFile();
		// copyDefaults and saveConfig write the bundled defaults into config.yml so MAX_HOMES has
		// a value; getInt gives 0 if the key is absent.
		getConfig().options().copyDefaults(true);
		saveConfig();
		Home.MAX_HOMES = getConfig().getInt("MAX_HOMES");
		
		// The map is replaced on every enable, then refilled here for everyone online.
		Home.HOMES = new HashMap<>();
		for (Player p : getServer().getOnlinePlayers()) {
			loadHomes(p);
		}
	}
	
	@Override
	public void onDisable() {
		getLogger().info("[Homes] Plugin has been succesfully disabled");
	}
	
	public FileConfiguration getLang() {
		return lang;
	}
	
	public FileConfiguration getHomes() {
		return homes;
	}
	
	/**
	 * Scans the top-level keys for the player's UUID string; a player with no entry still gets an
	 * empty list put in the map, so the commands find a list for them.
	 */
	public void loadHomes(Player p) {
		
		ArrayList<Home> homesplayer = new ArrayList<Home>();
		
		for (String uuid:getHomes().getKeys(false)) {
			if (uuid.equals(p.getUniqueId().toString())) {
				for (String name : getHomes().getConfigurationSection(uuid).getKeys(false)) {
					
					// Coordinates are stored as block numbers, so a home saved at X 10.7 loads at
					// 10.0, and at -3.2 loads at -4.0; getWorld gives null for a world that is not
					// loaded.
					World w = getServer().getWorld(getHomes().getString(uuid+"."+name+".world"));
					int x = getHomes().getInt(uuid+"."+name+".X");
					int y = getHomes().getInt(uuid+"."+name+".Y");
					int z = getHomes().getInt(uuid+"."+name+".Z");
					
					Location l = new Location(w, x, y, z);
					
					Home h = new Home(l, name);
					homesplayer.add(h);
				}
				break;
			}
		}
		
		Home.HOMES.put(p, homesplayer);
		
	}
	
	/**
	 * Replaces any same-named entry in the player's list, writes block coordinates and the world
	 * name under uuid.homename, then saves the whole file; the location used is p's current one.
	 */
	public void setHome(Location l, String homename, Player p) throws IOException {
		
		Home home = new Home(p.getLocation(), homename);
		Home.HOMES.get(p).removeIf(h -> h.getName().equals(homename));
		Home.HOMES.get(p).add(home);

		homes.set(p.getUniqueId()+"."+homename+".X", home.getLocation().getBlockX());
		homes.set(p.getUniqueId()+"."+homename+".Y", home.getLocation().getBlockY());
		homes.set(p.getUniqueId()+"."+homename+".Z", home.getLocation().getBlockZ());
		homes.set(p.getUniqueId()+"."+homename+".world", home.getLocation().getWorld().getName());
		
		homes.save(homesFile);
		
	}
	
	private void setLangFile() {
		
		// The bundled default is copied only when the file is missing, so edits in the data folder
		// survive; mkdirs creates the data folder on first run.
		langFile = new File(getDataFolder(), "lang.yml");
		
		if(!langFile.exists()){
            langFile.getParentFile().mkdirs();
            saveResource("lang.yml", false);
         }
		
		lang = new YamlConfiguration();
	 
		try {
			lang.load(langFile);
		} catch (IOException e) {
			// Read or parse failures are rethrown as IllegalStateException, which onEnable does
			// not catch.
			throw new IllegalStateException(e);
		} catch (InvalidConfigurationException e) {
			throw new IllegalStateException(e);
		}
		
	}
	
	public void delHome(String homename, Player p) throws IOException {
		
		// Setting uuid.homename to null removes that section and all keys under it; the in-memory
		// list is left alone, so callers remove the entry themselves.
		homes.set(p.getUniqueId()+"."+homename, null);
		homes.save(homesFile);
		
	}
	
	private void setHomeFile() {
		
		// Same first-run copy as for lang.yml, so an existing homes.yml is never overwritten.
		homesFile = new File(getDataFolder(), "homes.yml");
		
		if(!homesFile.exists()){
            homesFile.getParentFile().mkdirs();
            saveResource("homes.yml", false);
         }
		
		homes = new YamlConfiguration();
	 
		try {
			homes.load(homesFile);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InvalidConfigurationException e) {
			throw new IllegalStateException(e);
		}
		
	}
	
}
