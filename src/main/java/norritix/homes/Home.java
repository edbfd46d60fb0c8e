/*
 * Holds a saved location under a name, plus static state shared by the plug-in: each player's list
 * of homes and the homes limit, which searchByName looks names up in.
 */
package norritix.homes;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Home {

	public static HashMap<Player, ArrayList<Home>> HOMES;
	public static int MAX_HOMES;

	private final Location location;
	private final String name;

	public Home(Location location, String name) {
		this.location = location;
		this.name = name;
	}

	// Throws when the player has no home of that name; the callers answer WrongHome.
	public static Home searchByName(Player p, String name) {
		// If a list holds two homes of one name, the earlier one wins; names are compared
		// case-sensitively.
		return HOMES.get(p).stream().filter(h -> h.getName().equals(name)).findFirst().orElseThrow();
	}

	public Location getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

}
