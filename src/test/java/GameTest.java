/*
 * Tests a hosted three-player game on the Islands board: income and army totals, the card-set
 * sequence, turn votes, and the places given as players lose their last country. TestBoss records
 * what the game reports.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameTest {
	private static GameController hostGame(TestBoss boss) throws Exception {
		LuxOptions ops = new LuxOptions();
		ops.boardFile = NetBoss.boardFile;
		ops.playerNames = new String[] { "Hana", "Abe", "Bea" };
		return new GameController(ops, true, boss);
	}

	@Test
	public void incomeIsAThirdOfTheCountriesButAtLeastThree() throws Exception {
		GameController game = hostGame(new TestBoss("Hana"));
		// The host deals country i to player i % 3, so player 1 owns two of the six countries; 2 /
		// 3 is 0, which is raised to the minimum of 3.
		assertEquals(3, game.stats.getIncome(1)); // 2 countries
		Country[] twelve = new Country[12];
		for (int i = 0; i < twelve.length; i++) {
			twelve[i] = new Country("c" + i);
			twelve[i].owner = 0;
			twelve[i].armies = 2;
		}
		// Stats reads world.countries on each call, so the new array counts at once: 12 / 3 = 4
		// income and 12 × 2 = 24 armies for player 0, and none for player 1.
		game.world.countries = twelve;
		assertEquals(4, game.stats.getIncome(0));
		assertEquals(24, game.stats.getArmies(0));
		assertEquals(0, game.stats.getIncome(1));
	}

	@Test
	public void cardSetValuesFollowTheChosenSequence() {
		// CardSequence reads the preference in a field initializer, so the value must be stored
		// before the object is built.
		Prefs.putInt("cardSequence", 0);
		CardSequence sequence = new CardSequence();
		// Sequence 0 from 4: it adds 2 while below 12 (6, 8, 10, 12), then 3 at 12 (15), then 5
		// each time (20, 25).
		for (int value : new int[] { 6, 8, 10, 12, 15, 20, 25 }) {
			sequence.incrementCardSetValue();
			assertEquals(value, sequence.cardSetValue);
		}
		Prefs.putInt("cardSequence", 1);
		sequence = new CardSequence();
		sequence.incrementCardSetValue();
		assertEquals(5, sequence.cardSetValue);
		// Set back to 0 so that later tests start from the first sequence.
		Prefs.putInt("cardSequence", 0);
	}

	@Test
	public void turnPassesOnceMoreThanHalfVoteYes() throws Exception {
		GameController game = hostGame(new TestBoss("Hana"));
		game.recieveVote(true);
		game.recieveVote(false);
		// 2 × 2 > 3 no votes, so both counters return to zero.
		game.recieveVote(false); // two of three say no: the vote starts again
		assertEquals(0, game.yesVotes + game.noVotes);
		// One yes gives 2 > 3, which is false, so the turn stays.
		game.recieveVote(true);
		assertEquals(0, game.world.currentPlayer);
		// Two yes votes give 4 > 3: nextPlayer runs on a new thread and the counts clear, so the
		// change must be waited for.
		game.recieveVote(true);
		assertEquals(0, game.yesVotes);
		TestBoss.waitFor(() -> game.world.currentPlayer == 1);
	}

	@Test
	public void playersArePlacedInReverseOrderOfElimination() throws Exception {
		TestBoss boss = new TestBoss("Hana");
		GameController game = hostGame(boss); // Hana owns 0 and 3, Abe 1 and 4, Bea 2 and 5
		// Three turns wrap currentPlayer back to 0, which makes it round 2.
		for (int turn = 0; turn < 3; turn++)
			game.world.nextPlayer();
		game.world.setCountryOwner(1, 2);
		// Abe now owns nothing, so he gets place 3 - 0 = 3 in round 2.
		game.world.setCountryOwner(4, 0); // Abe is out in round 2
		for (int turn = 0; turn < 3; turn++)
			game.world.nextPlayer();
		game.world.setCountryOwner(1, 0);
		game.world.setCountryOwner(2, 0);
		// Bea gets place 3 - 1 = 2 in round 3. With two out, Hana gets place 1 and the rankings
		// are reported from another thread, hence the wait.
		game.world.setCountryOwner(5, 0); // Bea is out in round 3
		TestBoss.waitFor(() -> boss.finalPosition != null);
		assertArrayEquals(new int[] { 1, 3, 2 }, boss.finalPosition);
		assertArrayEquals(new int[] { 3, 2, 3 }, boss.finalRounds);
	}
}
