/*
 * Plays a game to its end while a RankingServer runs on a free port that the http.proxy properties
 * point at. It checks the ranking lines that reach a raw client, a joined client and the host's
 * log.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import org.junit.Test;

public class RankingsTest {
	@Test
	public void finishedGameIsRankedAndItsMessageReachesEveryone() throws Exception {
		int port;
		// Port 0 picks a free port; the socket is closed so that the server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		RankingServer.main(new String[] { String.valueOf(port) });
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		TestBoss host = TestBoss.host("Hana");
		TestBoss abe = host.join("Abe");
		TestBoss.Raw rex = host.raw("Rex", "rex-key");
		host.startGame();
		TestBoss.waitFor(() -> abe.control != null && abe.control.world.countries[5].getOwner() == 2);
		abe.control.world.setCountryOwner(1, 0);
		// Abe owns nothing after this, so he is placed 3rd.
		abe.control.world.setCountryOwner(4, 0); // Abe is out first
		TestBoss.waitFor(() -> host.control.stats.getOwned(1) == 0);
		// Rex takes all six countries, so Hana is placed 2nd and Rex wins. Only Rex sent a key,
		// and the other two lines read Unregistered.
		for (int i = 0; i < 6; i++)
			rex.send("setCountryOwner: " + i + " 2");

		List<String> seen = rex.readUntil("<< 3. ");
		assertEquals(List.of("<< 1. Rex, 1 rounds (1 games, 1 wins) >>", "<< 2. Unregistered, 1 rounds >>",
				"<< 3. Unregistered, 1 rounds >>"), seen.subList(seen.size() - 3, seen.size()));
		assertTrue(seen.toString().contains("Rex has conquered the world!"));
		TestBoss.waitFor(() -> abe.printed("<< 3. Unregistered, 1 rounds >>"));
		TestBoss.waitFor(() -> host.printed("Game recorded for 3 players\n1. Rex"));
		host.kill();
	}
}
