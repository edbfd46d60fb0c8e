// Stand-in of the Bukkit API: an online player.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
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
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
		System.out.println(name + " -> " + location);
	}

}
