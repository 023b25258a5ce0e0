/*
 * Tests the network game over real sockets. TestBoss hosts and joins, then chats, starts a game
 * and mirrors its changes; TestBoss.Raw types protocol lines by hand to check what the host sends
 * back and what it refuses to read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

public class NetworkTest {
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		TestBoss.waitFor(condition);
	}

	private static void waitForBoard(TestBoss client) {
		// A client's countries have owner -1 until the host's board state arrives, so an owner of
		// 0 or more on country 5 shows the state has reached it.
		waitFor(() -> client.control != null && client.control.world.countries[5].getOwner() >= 0);
	}

	@Test
	public void clientsJoinAndChat() throws Exception {
		TestBoss host = TestBoss.host("Hana");
		TestBoss abe = host.join("Abe"), bea = host.join("Bea");
		// The host prints the join and echoes it to the other clients, so Abe sees Bea arrive.
		waitFor(() -> host.printed("<< Bea has joined >>") && abe.printed("<< Bea has joined >>"));
		abe.chat("hello");
		// A client's chat reaches the host, which prints it and echoes it to the other clients.
		waitFor(() -> host.printed("Abe: hello") && bea.printed("Abe: hello"));
		host.chat("welcome");
		waitFor(() -> abe.printed("Hana: welcome") && bea.printed("Hana: welcome"));
		host.kill();
	}

	@Test
	public void startedGameIsMirroredWithoutEcho() throws Exception {
		TestBoss host = TestBoss.host("Hana");
		TestBoss abe = host.join("Abe");
		// A third player, Cid, with an empty key, so the six countries are dealt i % 3.
		TestBoss.Raw cid = host.raw("Cid", "");
		host.startGame();
		waitForBoard(abe);
		for (int i = 0; i < 6; i++) {
			assertEquals(i % 3, abe.control.world.countries[i].getOwner());
			assertEquals(1, abe.control.world.countries[i].getArmies());
		}
		// On Abe's machine only the name matching his own becomes Human.
		assertEquals(List.of("Network", "Human", "Network"), List.of(abe.control.ops.playerTypes));

		// The host applies a client's change and relays it, but not back to the sender. The
		// player-list reply that Cid requested comes after it, so reading up to that reply covers
		// any echo.
		cid.send("setCountryArmies: 2 7", "PLAYERLIST:");
		Vector<String> seen = cid.readUntil("<< Players");
		assertFalse(seen.contains("setCountryArmies: 2 7"));
		// The host's own name comes first, then each connection with its address.
		assertEquals("<< Players: Hana, Abe (127.0.0.1), Cid (127.0.0.1) >>", seen.lastElement());
		waitFor(() -> abe.control.world.countries[2].getArmies() == 7);
		assertEquals(7, host.control.world.countries[2].getArmies());

		host.control.world.nextPlayer();
		waitFor(() -> abe.control.world.currentPlayer == 1);
		host.kill();
	}

	@Test
	public void answersTheOtherCommands() throws Exception {
		TestBoss host = TestBoss.host("Hana");
		// readUntil collects the host's answer up to its "\0" marker. An older client version gets
		// three lines; a tracker probe gets only the verify line.
		assertEquals(3, new TestBoss.Raw(host.serverSocket.getLocalPort(), "LUXCONNECT-0.5:Old").readUntil("\0").size());
		assertEquals(List.of("LUXTRACKER-0.1:verify"), new TestBoss.Raw(host.serverSocket.getLocalPort(), "LUXTRACKER-0.1:x").readUntil("\0"));

		// Sequence 0 so that one cashed set moves the value from 4 to 6.
		Prefs.putInt("cardSequence", 0);
		TestBoss abe = host.join("Abe"), bea = host.join("Bea");
		host.startGame();
		waitForBoard(abe);
		waitForBoard(bea);
		NetConnection abeToHost = abe.connections.get(0);
		for (int i = 0; i < 3; i++)
			abeToHost.encodeln("givePlayerCard: 1");
		waitFor(() -> bea.control.stats.getCards(1) == 3);
		assertEquals(3, host.control.stats.getCards(1));
		assertEquals(0, abe.control.stats.getCards(1)); // not echoed to its sender
		abeToHost.encodeln("playerCashedCards: 1");
		waitFor(() -> bea.control.stats.getCards(1) == 0);
		assertEquals(6, bea.control.world.cardSequence.cardSetValue);
		assertEquals(6, host.control.world.cardSequence.cardSetValue);

		// Two yes votes of three pass the turn on the host (4 > 3), and the new current player
		// reaches both clients.
		abeToHost.encodeln("PASSVOTE: true");
		bea.connections.get(0).encodeln("PASSVOTE: true");
		waitFor(() -> abe.control.world.currentPlayer == 1 && bea.control.world.currentPlayer == 1);

		// The host hands player 2 (Bea) to Abe, who marks that player Human and prints a notice.
		host.connections.get(0).encodeln("takeOverPlayer: 2");
		waitFor(() -> abe.printed("[You have been given control of player 'Bea']"));
		assertEquals("Human", abe.control.ops.playerTypes[2]);

		// Ending the game on the host clears the game on every client too.
		host.endGame();
		waitFor(() -> abe.control == null && bea.control == null);
		assertTrue(host.control == null);

		abe.kill();
		waitFor(() -> host.printed("<< Abe has left >>") && bea.printed("<< Abe has left >>"));
		host.kill();
	}

	/** Counts the times that it is read from a stream. */
	static class Probe implements Serializable {
		static int read;

		/**
		 * Every deserialization of a Probe raises the count, so a count of zero shows none took
		 * place.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			read++;
		}
	}

	@Test
	public void onlyOptionsAndTextAreReadAfterTheirCommands() throws Exception {
		TestBoss host = TestBoss.host("Hana");
		TestBoss.Raw cid = host.raw("Cid", "");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(new Probe());
		// ISO-8859-1 maps each byte to one char, so the serialized bytes can travel as text.
		String probe = bytes.toString(StandardCharsets.ISO_8859_1);
		// A Probe is sent where the host reads options after "OPS:" and text after "gameOver:".
		// The player-list reply confirms that the host read past both.
		cid.send("OPS:", probe, "gameOver:", probe, "PLAYERLIST:");
		cid.readUntil("<< Players");
		assertEquals(0, Probe.read);
		host.kill();
	}
}
