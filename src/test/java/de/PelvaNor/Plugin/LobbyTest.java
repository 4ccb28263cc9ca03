/*
 * Runs the plug-in end to end. Each test starts a Standin server in a new folder with a console
 * script. expect then finds the fragments in the output in order, searching for each one after the
 * previous match. Scripts add players with join, plus words such as cheepcraft.vip that the
 * permission checks read. They run player commands with as and move time with tick.
 */
package de.PelvaNor.Plugin;

import static de.PelvaNor.Plugin.Standin.SPAWNS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Enabling, the setup commands, /hub, the console, the lobby, its countdown, /start and the VIP items. */
class LobbyTest {
	/**
	 * Read relative to the server folder, which is the working directory of the started process.
	 */
	static final String CONFIG = "plugins/CheepSpleef/config.yml";
	static final String SHOP = "[B] §cDafür brauchst du den VIP-Rang!\n[B] §cDu kannst ihn hier kaufen";

	@Test
	void enablePrintsTheRegistrations() throws Exception {
		// An empty script only enables the plug-in, so these lines come from enabling alone.
		new Standin("").expect("Klasse BlockBreaking werden registriert...", "BlockBreaking wurden registriert!", "Game wurden registriert!",
				"EventListener wurden registriert!", "VIPItems wurden registriert!");
	}

	@Test
	void spawnsAreSavedOnce() throws Exception {
		Standin server = new Standin(SPAWNS + "join admin cheepcraft.setup\nas admin gamespawn\nas admin lobbyspawn\n");
		server.expect("Der Lobbyspawn wurde erfolgreich gesetzt!", "Der Gamespawn wurde erfolgreich gesetzt!", "Reload complete.",
				"[admin] §cDer Gamespawn wurde bereits gesetzt!\n[admin] 1\n", "Der Lobbyspawn wurde bereits gesetzt!");
		// These are still the first values, not 0 64 0, where the rejoined admin stood for the
		// refused second tries.
		assertEquals("Lobbyspawn:\n  X: 5\n  Y: 64\n  Z: 5\nGamespawn:\n  X: 0\n  Y: 70\n  Z: 0\n", Files.readString(server.folder.resolve(CONFIG)));
	}

	@Test
	void setupNeedsThePermission() throws Exception {
		Standin server = new Standin("join A\nas A gamespawn\nas A lobbyspawn\n");
		server.expect("[A] §cDafür hast du keine Rechte!", "[A] §cDafür hast du keine Rechte!");
		assertFalse(Files.exists(server.folder.resolve(CONFIG)));
	}

	@Test
	void hubAsksTheProxyToConnect() throws Exception {
		new Standin("join A\nas A hub\n").expect("[A] §2Du wirst mit der Lobby verbunden...", "A -> BungeeCord: Connect lobby");
	}

	@Test
	void consoleCommandsAreForPlayersOnly() throws Exception {
		// Each of the four console commands answers Nur fuer Spieler, so splitting on that text
		// gives 5 pieces.
		assertEquals(5, new Standin("start\ngamespawn\nlobbyspawn\nhub\n").output.split("Nur fuer Spieler").length);
	}

	@Test
	void joinSendsToTheLobbyWithTheVipItems() throws Exception {
		new Standin(SPAWNS + "join A\ninfo A\n").expect("§6A §2hat das Spiel betreten!", "A SURVIVAL at world 5.0 64.0 5.0, health 20.0, food 20",
				"slot 1: DIAMOND x1 §3Spiel starten", "slot 4: INK_SACK:10 x1 §2Wetter ändern [§dDies ist Item, dass, §dnur zum Spaß",
				"slot 7: EMERALD_BLOCK x1 §6Ändere dein Aussehen [§dDies");
	}

	@Test
	void secondPlayerStartsTheCountdown() throws Exception {
		// 1801 ticks is 90 seconds at 20 ticks each, plus one, because a scheduled task first runs
		// on the next tick at the earliest.
		new Standin("join A\njoin B\ntick 1801\n").expect("[A] §2Das Spiel startet in §e90 §2Sekunden!", "§e60 §2", "§e30 §2", "§e10 §2", "§e4 §2",
				"§e3 §2", "§e2 §2Sekunden!", "§e1 §2Sekunde!", "[A] §2Das Spiel startet!");
	}

	@Test
	void countdownStartsAgainWithTooFewPlayers() throws Exception {
		// After B quits, the countdown runs out. Once B rejoins it restarts at 90, and 60 must
		// come after the mark, so it is announced between 601 and 620 ticks later.
		new Standin("join A\njoin B\nquit B\ntick 1821\njoin B\ntick 600\nmark\ntick 20\n").expect(
				"[A] §cDas Spiel konnte nicht starten, da nicht genug Spieler Online sind!!", "§e90", "Unknown command", "§e60");
	}

	@Test
	void startAnswersByState() throws Exception {
		// A alone cannot start the game. One tick after B joins, the countdown is running. 1800
		// ticks later the round has begun. B lacks cheepcraft.vip.
		new Standin("join A cheepcraft.vip\nas A start\njoin B\ntick 1\nas A start\ntick 1800\nas A start\nas B start\n").expect(
				"[A] §cDas Spiel konnte nicht starten", "[A] §cDas Spiel startet bereits!", "[A] §cDu bist bereits in einem Spiel!",
				"[B] §cDafür hast du keine Rechte!");
	}

	@Test
	void diamondRunsStart() throws Exception {
		new Standin("join A cheepcraft.vip\nuse A 1\njoin B\nuse B 1\n").expect("[A] §cDas Spiel konnte nicht starten", "Event: cancelled", SHOP, "Event: cancelled");
	}

	@Test
	void inkSackTogglesTheWeather() throws Exception {
		new Standin("join A cheepcraft.vip\nuse A 4\nuse A 4\njoin B\nuse B 4\n").expect("Weather: thunder", "[A] §2Das Wetter wurde auf §cSturm §2geändert!",
				"Event: cancelled", "Weather: clear", "§cSonnig", "Event: cancelled", SHOP, "Event: cancelled");
	}

	@Test
	void emeraldBlockIsNotAvailable() throws Exception {
		// Unlike the diamond and the ink sack, the emerald block leaves the event passed.
		new Standin("join A cheepcraft.vip\nuse A 7\njoin B\nuse B 7\n").expect("[A] §cDiese Funktion ist zurzeit leider nicht verfügbar!", "Event: passed",
				SHOP, "Event: passed");
	}
}
