/*
 * Handles the sethome, home and delhome commands. The constructor binds itself as executor for all
 * three, and onCommand branches on the label as typed, ignoring case. Each branch checks a
 * permission and that the sender is a player, then reads and changes the player's list in
 * Home.HOMES. It calls Main.setHome or Main.delHome to keep homes.yml in step, and replies with a
 * text looked up by key in the language file. Home.HOMES must already hold a list for the player,
 * which Main.loadHomes puts there.
 */
package norritix.homes;

import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {

	private final Main main;
	
	public Command(Main main) {
		this.main = main;
		loadCommands();
	}
	
	/**
	 * Joins the names with a comma and space and ends with a full stop, so [home, mine] gives
	 * "home, mine."; an empty list gives an empty string.
	 */
	private String getStringHomes(ArrayList<Home> homes) {
		String list = "";
		for (int i = 0; i < homes.size(); i++) {
			if (i != 0) {
				list+=", ";
			}
			list+=homes.get(i).getName();
			if (i == homes.size()-1) {
				list+=".";
			}
		}
		return list;
	}
	
	/**
	 * Bukkit's getCommand returns null for a command not declared in the plugin description, so
	 * all three names must be declared there or this throws.
	 */
	private void loadCommands() {
		main.getCommand("sethome").setExecutor(this);
		main.getCommand("home").setExecutor(this);
		main.getCommand("delhome").setExecutor(this);
	}

	/**
	 * Looks the text up in the language file and turns & colour codes into the section-sign codes
	 * the chat uses.
	 */
	private void message(String key, CommandSender p) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getLang().getString(key)));
	}
	
	/**
	 * The placeholder is replaced after colour translation, so & codes inside the replacement,
	 * such as a typed home name, are sent as plain text.
	 */
	private void message(String key, CommandSender p, String replace, String by) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getLang().getString(key)).replace(replace, by));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		
		if (label.equalsIgnoreCase("sethome")) {
			// A console sender is also refused with the permission message, since a home needs a
			// player and a location.
			if (!sender.hasPermission("homes.sethome") || !(sender instanceof Player)) {
				message("Permissions", sender);
				return true;
			}
			Player p = (Player) sender;
			String homename;
			
			// No argument saves under the name "home", one argument is the name, and two arguments
			// are a name plus a target player, which needs homes.sethome.others.
			switch (args.length) {
			case 0:
				homename = "home";
				break;
			case 1:
				homename = args[0];
				break;
			case 2:
				homename = args[0];
				if (sender.hasPermission("homes.sethome.others")) {
					
					// getPlayer only finds online players, so an offline target gets
					// OfflinePlayer; from here on p is the target, so the home goes into the
					// target's list at the target's position.
					p = main.getServer().getPlayer(args[1]);
					if (p == null) {
						message("OfflinePlayer", sender);
						return true;
					}
					
				}
				else {
					message("Permissions", sender);
					return true;
				}
				break;
			default:
				message("Arguments", sender, "%usage%", "/sethome [Name]");
				return true;
			}
			
			// A dot would split the name into nested keys of homes.yml.
			if (homename.contains(".")) {
				message("Arguments", sender, "%usage%", "/sethome [Name]");
				return true;
			}
			
			// Reusing an existing name overwrites that home before the limit check, so it is never
			// refused by MAX_HOMES; setHome also drops the old entry itself.
			for (Home h : Home.HOMES.get(p)) {
				if (h.getName().equals(homename)) {
					try {
						main.setHome(p.getLocation(), homename, p);
					} catch (IOException e) {
						main.getLogger().warning("An error has been produced trying to save a home");
					}
					message("HomeChanged", sender, "%homename%", homename);
					return true;
				}
			}
			
			// Only new names count: with MAX_HOMES at 3 and three homes saved, a fourth name is
			// refused unless p holds homes.bypass, and p is the owner, not the sender.
			if (Home.HOMES.get(p).size() >= Home.MAX_HOMES) {
				if (!p.hasPermission("homes.bypass")) {
					message("MaxHomes", sender, "%maximum%", Integer.toString(Home.MAX_HOMES));
					return true;
				}
			}
			
			// A failed save is only logged; setHome has already changed the in-memory list, so the
			// success reply is still sent.
			try {
				main.setHome(p.getLocation(), homename, p);
			} catch (IOException e) {
				main.getLogger().warning("An error has been produced trying to save a home");
			}
			message("Sethome", sender);
			return true;
		}

		else if (label.equalsIgnoreCase("home")) {
			if (sender.hasPermission("homes.home") && sender instanceof Player) {

				String homename;
				Player p = (Player) sender;
				// Built once before the switch, so both list replies below reuse it.
				String homelist = getStringHomes(Home.HOMES.get(p));
				
				switch (args.length) {
				case 0:
					// With no argument, the player is teleported only when their single home is
					// named "home"; with more homes, or a differently named one, they get the list
					// to pick from.
					if (Home.HOMES.get(p).isEmpty()) {
						message("NoHomesYet", sender);
						return true;
					}
					else if (Home.HOMES.get(p).size() == 1) {
						if (Home.HOMES.get(p).get(0).getName().equals("home")) {
							try {
								p.teleport(Home.searchByName(p, "home").getLocation());
							}
							catch (Exception e) {
								e.printStackTrace();
								return true;
							}
						}
						else {
							message("HomeList", sender, "%homelist%", homelist);
							return true;
						}
					}
					else {
						message("HomeList", sender, "%homelist%", homelist);
						return true;
					}
					break;
				
				case 1:
					homename = args[0];
					try {
						// Any exception from the lookup or the teleport is answered with
						// WrongHome, and Teleported is sent only when the teleport call returns.
						p.teleport(Home.searchByName(p, homename).getLocation());
					}
					catch (Exception e) {
						message("WrongHome", sender);
						return true;
					}
					message("Teleported", sender, "%homename%", homename);
					break;
					
				default:
					message("Arguments", sender, "%usage%", "/home [Name]");
					return true;
				}
				
				
				
			}
		}

		else if (label.equalsIgnoreCase("delhome")) {
			if (sender.hasPermission("homes.delhome") && sender instanceof Player) {
				
				Player p = (Player) sender;
				String homename;
				
				switch (args.length) {
				case 1:
					homename = args[0];
					try {
						// The in-memory list changes first; if this throws, nothing is written and
						// WrongHome is sent, while a failed file save later is only logged after
						// DeletedHome went out.
						Home.HOMES.get(p).remove(Home.searchByName(p, homename));
					} catch (Exception e) {
						message("WrongHome", sender);
						return true;
					}
					message("DeletedHome", sender, "%homename%", homename);
					try {
						main.delHome(homename, p);
					} catch (IOException e) {
						main.getLogger().warning("An error has been produced trying to save a home");
					}
					break;
				case 0:
					// Si tiene permisos para eliminar homes y dicho solo 1, llamarlo 'home'. Si por el contrario tiene permisos pero no es el comando correcto o no ha dicho el nombre del mismo, informar correctamente.
					if (Home.HOMES.get(p).size() == 1) {
						if (Home.HOMES.get(p).get(0).getName().equals("home")) {
							// One try covers the list, the file and the reply here, so any failure
							// is logged and the player gets no message.
							try {
								Home.HOMES.get(p).remove(Home.searchByName(p, "home"));
								main.delHome("home", p);
								message("DeletedHome", sender, "%homename%", "home");
							}
							catch (Exception e1) {
								main.getLogger().warning("An error has been produced trying to save a home");
								return true;
							}
							break;
						}
						else {
							message("Arguments", sender, "%usage%", "/delhome <Name>");
							break;
						}
					}
					else if (Home.HOMES.get(p).isEmpty()) {
						message("NoHomesYet", sender);
						break;
					}
					else {
						message("Arguments", sender, "%usage%", "/delhome <Name>");
						break;
					}
				// Two or more arguments get the usage text.
				default:
					message("Arguments", sender, "%usage%", "/delhome <Name>");
					break;
				}
				
			}
		}
		// Returning true keeps Bukkit from printing the command's usage line, so a sender without
		// homes.home or homes.delhome, or not a player, gets no reply at all.
		return true;
		
	}

}
