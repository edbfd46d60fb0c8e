// Stand-in of the Bukkit API: an online player.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Location location;

	public Player(String name, Location location, Set<String> permissions) {
		super(name, permissions);
		this.location = location;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Always succeeds and prints; Bukkit's teleport returns whether it worked.
	 */
	public void teleport(Location location) {
		this.location = location;
		System.out.println(name + " -> " + location);
	}

}
