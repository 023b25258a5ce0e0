/*
 * Checks the player info window, which prints its rows as colour | name | type | countries |
 * armies | income | cards. It follows the game as countries change hands, shrinks to its mini form
 * on zoom, and stops printing once closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class PlayerInfoTest {
	/** What the windows print while the change runs. */
	static String shown(Runnable change) {
		// System.out is swapped for a buffer and restored in finally, even if the change throws.
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			change.run();
		} finally {
			System.setOut(out);
		}
		return seen.toString();
	}

	@Test
	public void windowFollowsTheGame() throws Exception {
		LuxOptions ops = new LuxOptions();
		ops.boardFile = NetBoss.boardFile;
		ops.playerNames = new String[] { "Hana", "Abe", "Bea" };
		GameController game = new GameController(ops, true, new TestBoss("Hana"));
		PlayerInfoController info = new PlayerInfoController();
		// Abe owns two countries with one army each and gets the minimum income of 3.
		assertTrue(shown(() -> info.show(game)).contains(" | Abe | Network | 2 | 2 | 3 | 0\n"));

		String rows = shown(() -> {
			game.world.setCountryOwner(1, 0);
			game.world.setCountryOwner(4, 0);
		});
		// A player who owns nothing has every cell greyed; Bea's row still follows his.
		assertTrue(rows.endsWith(" | Abe (lightGray) | Network (lightGray) | 0 (lightGray) | 0 (lightGray) | 0 (lightGray) | 0 (lightGray)\n"
				+ "rgb(0.1,0.6,0.1,1.0) | Bea | Network | 2 | 2 | 3 | 0\n"));
		// Hana now owns four countries at one army each, and 4 / 3 is 1, raised to 3.
		assertTrue(rows.contains("rgb(0.8,0.1,0.1,1.0) | Hana | Human | 4 | 4 | 3 | 0\n"));

		// Zooming hides the full window and shows the mini one, which prints only a colour and a
		// count.
		String mini = shown(() -> info.windowShouldZoom(info.playerInfoWindow, null));
		assertTrue(mini.contains("rgb(0.8,0.1,0.1,1.0) | 4\n"));
		assertFalse(mini.contains("Hana"));
		assertFalse(info.playerInfoWindow.isVisible());

		info.playerInfoWindowMini.performClose(info);
		assertFalse(info.isActive());
		// After the mini window closes, game changes print nothing.
		assertEquals("", shown(() -> game.world.setCountryArmies(0, 9)));
	}
}
