// Stand-in of the Bukkit API: who types a command; what it is told is printed.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {

	protected final String name;
	private final Set<String> permissions;

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		// Only listed nodes count; Bukkit also honours default and op permissions.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

}
