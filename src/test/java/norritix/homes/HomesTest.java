/*
 * Drives the plug-in end to end through org.bukkit.Server: each test types console lines, then
 * compares what senders were told and where players were teleported, or the files under
 * plugins/Homes. Every run builds a new server on the same temporary folder, so a later run in one
 * test reads what an earlier one left on disk.
 */
package norritix.homes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HomesTest {

	/**
	 * Al gets the three base permissions but neither homes.sethome.others nor homes.bypass; tests
	 * append more to this line where they need them.
	 */
	static final String AL = "join Al homes.sethome homes.home homes.delhome";

	/**
	 * JUnit gives each test its own empty folder, which every run inside that test shares.
	 */
	@TempDir
	Path dir;

	// Starts the stand-in server in dir, types the lines, stops it and gives what it printed, colours left out.
	String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Messages and teleports are printed to System.out, so capturing it is how each run's
		// output is compared.
		System.setOut(new PrintStream(printed, true));
		try {
			Server server = new Server(dir.toFile());
			for (String line : lines) {
				server.line(line);
			}
			server.line("stop");
		} finally {
			// Restored in finally so that a run which throws, like the broken homes.yml case, does
			// not leave later tests printing into this buffer.
			System.setOut(out);
		}
		// Each section sign is removed together with the one character after it.
		return printed.toString().replaceAll("\u00a7.", "");
	}

	Path file(String name) {
		return dir.resolve("plugins/Homes/" + name);
	}

	@Test
	void enablingMakesTheFilesAndLoadsSavedHomes() throws Exception {
		// The home is saved at the join spot, world 0 64 0.
		run(AL, "Al /sethome");
		assertEquals("MAX_HOMES: 3\n", Files.readString(file("config.yml")));
		assertTrue(Files.exists(file("lang.yml")));
		// The second /home still finds the home after reload re-enabled the plug-in with Al
		// already online, and no second join.
		assertEquals("Al -> world 0.0 64.0 0.0\n".repeat(2), run(AL, "Al /home", "reload", "Al /home"));
		// A homes.yml that is not valid YAML must make the next start throw IllegalStateException.
		Files.writeString(file("homes.yml"), "[");
		assertThrows(IllegalStateException.class, () -> run(AL));
	}

	@Test
	void sethomeSavesTheBlockMovesAndSetsForOthers() throws Exception {
		// Al at 10.7, 64, -0.5 is stored by block as 10, 64, -1 (see the next assertion); setting
		// b again in nether answers moved, not set; /sethome x Bo stores Bo's own position 7 8 9
		// under Bo; Al's bare /home lists a and b.
		assertEquals("[Al] Home set.\n".repeat(2) + "[Al] Home b moved.\n[Al] Home set.\n[Al] Homes: a, b.\n",
				run(AL + " homes.sethome.others", "join Bo", "move Bo world 7 8 9", "move Al world 10.7 64 -0.5", "Al /sethome a", "Al /sethome b", "move Al nether 1 2 3", "Al /sethome b", "Al /sethome x Bo", "Al /home"));
		// Teleport messages are cut out so only the positions, read back from the first run's
		// files, are compared.
		assertEquals("Al -> world 10.0 64.0 -1.0\nAl -> nether 1.0 2.0 3.0\nBo -> world 7.0 8.0 9.0\n",
				run(AL, "join Bo homes.home", "Al /home a", "Al /home b", "Bo /home x").replaceAll("\\[..\\] Teleported.*\n", ""));
	}

	@Test
	void homeTeleportsOrLists() throws Exception {
		// Bare /home answers by count: no homes gives a message, one home teleports there, several
		// are listed in the order they were set; bare /sethome uses the name home.
		assertEquals("[Al] No homes yet.\n[Al] Home set.\nAl -> world 0.0 64.0 0.0\n[Al] Home set.\n[Al] Homes: home, b.\nAl -> world 0.0 64.0 0.0\n[Al] Teleported to b.\n",
				run(AL, "Al /home", "Al /sethome", "Al /home", "Al /sethome b", "Al /home", "Al /home b"));
	}

	@Test
	void delhomeDeletesFromMemoryAndFile() throws Exception {
		// Bare /delhome removes home while it is the only one; the second run shows the deletion
		// also reached the saved file.
		assertEquals("[Al] Home set.\n[Al] Home b deleted.\n[Al] No such home.\n[Al] Home set.\n[Al] Home home deleted.\n[Al] No homes yet.\n",
				run(AL, "Al /sethome b", "Al /delhome b", "Al /home b", "Al /sethome", "Al /delhome", "Al /home"));
		assertEquals("[Al] No homes yet.\n", run(AL, "Al /home"));
	}

	@Test
	void configAndLangAreRead() throws Exception {
		run();
		// Rewritten between runs, so the next start reads a limit of 1 and two replaced messages,
		// with %maximum% filled in as 1.
		Files.writeString(file("config.yml"), "MAX_HOMES: 1\n");
		Files.writeString(file("lang.yml"), "Sethome: Saved\nMaxHomes: Max %maximum%\n");
		assertEquals("[Al] Saved\n[Al] Max 1\n", run(AL, "Al /sethome", "Al /sethome b"));
		// Saving the config does not put the default 3 back over the value in the file.
		assertEquals("MAX_HOMES: 1\n", Files.readString(file("config.yml")));
	}

	@Test
	void limitCountsNewNamesUnlessBypassed() throws Exception {
		// Setting c again at the limit of 3 is a move and not a new home; d is refused until Al
		// joins again with homes.bypass.
		assertEquals("[Al] Home set.\n".repeat(3) + "[Al] Home c moved.\n[Al] At most 3 homes.\n[Al] Home set.\n",
				run(AL, "Al /sethome a", "Al /sethome b", "Al /sethome c", "Al /sethome c", "Al /sethome d", "join Al homes.sethome homes.bypass", "Al /sethome d"));
	}

	@Test
	void permissionsRefuse() throws Exception {
		// The console has no permissions, so it is refused first; Op may set for others but Zed
		// never joined; Bo's /home and /delhome lines must print nothing.
		assertEquals("[console] No permission.\n[Al] No permission.\n[Op] Player not online.\n[Al] No homes yet.\n",
				run(AL, "join Op homes.sethome homes.sethome.others", "join Bo", "console /sethome", "Al /sethome x Bo", "Op /sethome x Zed", "Bo /home", "Bo /delhome x", "Al /home"));
	}

	@Test
	void wrongNamesAndArgumentCounts() throws Exception {
		// A name holding a dot gets the usage answer just as three words do, and so does bare
		// /delhome once two homes exist.
		assertEquals("[Al] No such home.\n".repeat(2) + "[Al] Usage: /sethome [Name]\n".repeat(2) + "[Al] Usage: /home [Name]\n[Al] Usage: /delhome <Name>\n" + "[Al] Home set.\n".repeat(2) + "[Al] Usage: /delhome <Name>\n",
				run(AL, "Al /home x", "Al /delhome x", "Al /sethome a b c", "Al /sethome a.b", "Al /home a b", "Al /delhome a b", "Al /sethome a", "Al /sethome b", "Al /delhome"));
	}

	@Test
	void namesWithDollarAreTakenAsTheyAre() throws Exception {
		// A dollar sign must come through unchanged, both in the saved home and in the message.
		assertEquals("[Al] Home set.\nAl -> world 0.0 64.0 0.0\n[Al] Teleported to a$b.\n", run(AL, "Al /sethome a$b", "Al /home a$b"));
	}

}
