/*
 * Loads each joining player's homes through Main.loadHomes, once for every PlayerJoinEvent this
 * listener is handed.
 */
package norritix.homes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {

	private final Main main;

	public EventListener(Main main) {
		this.main = main;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		main.loadHomes(e.getPlayer());
	}

}
