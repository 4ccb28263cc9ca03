/*
 * Plays rounds through the Standin console: ROUND brings A and B through the lobby countdown so
 * the round begins on the next tick. The block tests work outside a round. They check which
 * breaks, blasts and damage pass, that snow turns into snowballs, and that rl writes changed
 * blocks back.
 */
package de.PelvaNor.Plugin;

import static de.PelvaNor.Plugin.Standin.ROUND;
import static de.PelvaNor.Plugin.Standin.SPAWNS;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** A round (its start, late joins, deaths, quits; "mark" prints "Unknown command" between ticks), and the arena's blocks. */
class RoundTest {
	@Test
	void roundStartsOnceFrozenThenFree() throws Exception {
		// Round-countdown lines come every 20 ticks: 5 at tick 1, 1 at tick 81 (between the marks
		// at 80 and 100), and the start at 101. Until then, moves and breaks are cancelled.
		Standin server = new Standin(ROUND + "setblock 0 69 0 SNOW_BLOCK\ntick 1\ninfo A\ninfo B\nmove A 1 70 1\nbreak A 0 69 0\n"
				+ "tick 79\nmark\ntick 1\ntick 19\nmark\ntick 1\nmove A 1 70 1\ntick 20\n");
		server.expect("[A] §2Das Spiel startet in §65 §2Sekunden", "A SURVIVAL at world 0.0 70.0 0.0", "slot 0: IRON_SPADE x1 {DURABILITY=10}\nB SURVIVAL at world 0.0 70.0 0.0",
				"slot 0: IRON_SPADE x1 {DURABILITY=10}\nPlayerMoveEvent: cancelled", "BlockBreakEvent: cancelled", "Unknown command", "§61 §2Sekunde",
				"Unknown command", "[A] §2Das Spiel startet!", "PlayerMoveEvent: passed");
		assertFalse(server.output.contains("§699"));
	}

	@Test
	void lateJoinerWatches() throws Exception {
		// The spectator stands at 5 74 5, ten blocks above the lobby spawn.
		new Standin(ROUND + "join C\ninfo C\n").expect("[C] §3Du bist nun Zuschauer!", "C SPECTATOR at world 5.0 74.0 5.0");
	}

	@Test
	void lastSurvivorWins() throws Exception {
		// C joins during the lobby countdown and so plays. VOID 30 takes health from 20 to 0, and
		// C then watches from 10 blocks above the game spawn. D joins after the reset as a new
		// lobby player.
		Standin server = new Standin(SPAWNS + "join A\njoin B\ntick 1\njoin C\ntick 1800\ndamage C VOID 30\ninfo C\ndamage B VOID 30\njoin D\ninfo D\n");
		server.expect("§2Der Spieler §6C§2 ist gestorben.", "C SPECTATOR at world 0.0 80.0 0.0, health 20.0", "A -> BungeeCord: Connect lobby",
				"[A] §3Du hast das Spiel gewonnen!", "[B] §3Das Spiel wurde von §6A §3gewonnen!", "A was kicked: §cDu wurdest gekickt",
				"B -> BungeeCord", "B was kicked", "C -> BungeeCord", "C was kicked", "Bloecke wurden restettet!", "Reload complete.",
				"Der Spieler §6B§2 ist gestorben.", "D SURVIVAL at world 5.0 64.0 5.0");
		// Server.damage prints dropped only for a non-empty drop list, so the death handling
		// leaves that list empty.
		assertFalse(server.output.contains("dropped"));
	}

	@Test
	void quitLeavingOneEndsTheRound() throws Exception {
		// B wins before the quit message is printed, because listeners hear of a quit first. The
		// kick comes only after the mark, within the 140 ticks.
		Standin server = new Standin(ROUND + "quit A\nmark\ntick 140\njoin C\ninfo C\n");
		server.expect("B -> BungeeCord: Connect lobby", "[B] §3Du hast das Spiel gewonnen!", "§6A §2hat das Spiel verlassen!", "Unknown command",
				"B was kicked: §cDu wurdest gekickt, da es einen Fehler beim Verbinden zur Lobby gab!", "Bloecke wurden restettet!", "Reload complete.",
				"C SURVIVAL at world 5.0 64.0 5.0");
		assertFalse(server.output.contains("von §6A"));
	}

	@Test
	void snowBreaksIntoSnowballs() throws Exception {
		new Standin("join A\nsetblock 0 69 0 SNOW_BLOCK\nbreak A 0 69 0\nblock 0 69 0\ninfo A\nplace A 0 69 0 STONE\nblock 0 69 0\n")
				.expect("BlockBreakEvent: passed\nAIR 0", "slot 0: SNOW_BALL x4", "BlockPlaceEvent: cancelled\nAIR 0");
	}

	@Test
	void otherBlocksDoNotBreak() throws Exception {
		Standin server = new Standin("join A\nsetblock 0 69 0 STONE\nbreak A 0 69 0\nblock 0 69 0\ninfo A\n");
		server.expect("BlockBreakEvent: cancelled\nSTONE 0");
		assertFalse(server.output.contains("SNOW_BALL"));
	}

	@Test
	void noSnowballsFromSixteenOn() throws Exception {
		String lines = "join A\n";
		for (int x = 0; x < 5; x++) {
			lines += "setblock " + x + " 69 0 SNOW_BLOCK\nbreak A " + x + " 69 0\n";
		}
		// Five blocks at four snowballs each would make 20, but the count stops at 16. The
		// trailing newline rules out further digits.
		new Standin(lines + "info A\n").expect("slot 0: SNOW_BALL x16\n");
	}

	@Test
	void snowBlastGoesThrough() throws Exception {
		// Radius 1 around 0 69 0 reaches the second snow block, which turns to air.
		new Standin("join A\nsetblock 0 69 0 SNOW_BLOCK\nsetblock 1 69 0 SNOW_BLOCK\nexplode 0 69 0 1\nblock 1 69 0\ndamage A ENTITY_EXPLOSION 5\n"
				+ "damage A BLOCK_EXPLOSION 5\n").expect("EntityExplodeEvent: passed\nAIR 0", "EntityDamageEvent: cancelled\nEntityDamageEvent: cancelled");
	}

	@Test
	void blastWithOtherBlocksIsCancelled() throws Exception {
		// One stone block in the blast cancels the whole event, so the snow block stays too.
		new Standin("setblock 0 69 0 SNOW_BLOCK\nsetblock 1 69 0 STONE\nexplode 0 69 0 1\nblock 0 69 0\n").expect("EntityExplodeEvent: cancelled\nSNOW_BLOCK 0");
	}

	@Test
	void playersAreProtected() throws Exception {
		// use A 1 also makes slot 1 the held slot, so the diamond still being there shows the drop
		// was stopped.
		new Standin("join A\ndamage A FALL 5\ndamage A ENTITY_ATTACK 5\nhunger A\nuse A 1\ndrop A\nclick A 4\ninfo A\n").expect("EntityDamageEvent: cancelled",
				"EntityDamageEvent: cancelled", "FoodLevelChangeEvent: cancelled", "PlayerDropItemEvent: cancelled", "InventoryClickEvent: cancelled",
				"health 20.0, food 20", "slot 1: DIAMOND", "slot 4: INK_SACK");
	}

	@Test
	void restoreWritesBackBrokenAndBlownUpBlocks() throws Exception {
		// Radius 0 blows up 1 69 0 alone. rl then restores both blocks with their data, 2 and 0.
		new Standin("join A\nsetblock 0 69 0 SNOW_BLOCK 2\nsetblock 1 69 0 SNOW_BLOCK\nbreak A 0 69 0\nexplode 1 69 0 0\nblock 0 69 0\nblock 1 69 0\nrl\n"
				+ "block 0 69 0\nblock 1 69 0\n").expect("AIR 0\nAIR 0", "2 Bloecke wurden restettet!", "SNOW_BLOCK 2\nSNOW_BLOCK 0");
	}
}
