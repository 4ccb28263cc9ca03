package de.PelvaNor.Plugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the stand-in server in a fresh folder under target/servers with the plug-in from
 * target/classes, types the lines at its console and keeps what it printed, less the plug-in's
 * message prefix.
 */
final class Standin {
	/** Sets the lobby spawn to 5 64 5 and the game spawn to 0 70 0, then reloads. */
	static final String SPAWNS = """
			join admin cheepcraft.setup
			move admin 5 64 5
			as admin lobbyspawn
			move admin 0 70 0
			as admin gamespawn
			quit admin
			rl
			""";
	/** Two players through the lobby countdown: the round starts on the next tick. */
	static final String ROUND = SPAWNS + """
			join A
			join B
			tick 1801
			""";

	final Path folder;
	final String output;

	Standin(String lines) throws Exception {
		folder = Files.createTempDirectory(Files.createDirectories(Path.of("target/servers")), "server");
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "org.bukkit.Server", Path.of("target/classes").toAbsolutePath().toString())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = server.getOutputStream()) {
			in.write(lines.getBytes(UTF_8));
		}
		output = new String(server.getInputStream().readAllBytes(), UTF_8).replace("§2[§4Spleef§2] §f", "");
		server.waitFor();
	}

	/** Asserts that the parts were printed in this order. */
	void expect(String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = output.indexOf(part, at);
			assertTrue(found >= 0, "\"" + part + "\" is missing after position " + at + " of:\n" + output);
			at = found + part.length();
		}
	}
}
