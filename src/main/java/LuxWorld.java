import java.io.IOException;
import java.util.Vector;

/**
 * The countries of the board, the players' cards and whose turn it is. Each change of owner,
 * armies or current player is told to the game's view manager.
 */
public class LuxWorld {
	static int delay; // how long the computer players wait, in milliseconds

	Country[] countries;
	int currentPlayer;
	int gamePhase = 2; // placing the initial armies
	int round = 1;
	Vector[] agentsCards;
	CardSequence cardSequence = new CardSequence();
	private final GameController control;

	/** Builds the countries of the board that the options name, one a line of its file. */
	LuxWorld(GameController control) throws IOException {
		this.control = control;
		String[] names = new String(LuxWorld.class.getResourceAsStream("/" + control.ops.boardFile).readAllBytes()).trim().split("\n");
		countries = new Country[names.length];
		for (int i = 0; i < names.length; i++)
			countries[i] = new Country(names[i].trim());
		agentsCards = new Vector[control.ops.playerNames.length];
		for (int i = 0; i < agentsCards.length; i++)
			agentsCards[i] = new Vector();
	}

	static void setDelay(int delay) {
		LuxWorld.delay = delay;
	}

	void setCountryOwner(int countryCode, int ownerCode) {
		countries[countryCode].owner = ownerCode;
		control.viewManager.setCountryOwner(countryCode, ownerCode);
		control.ownerChanged();
	}

	void setCountryArmies(int countryCode, int armies) {
		countries[countryCode].armies = armies;
		control.viewManager.setCountryArmies(countryCode, armies);
	}

	/** A round ends when the turn comes back to the first player. */
	synchronized void nextPlayer() {
		currentPlayer = (currentPlayer + 1) % agentsCards.length;
		if (currentPlayer == 0)
			round++;
		control.viewManager.nextPlayer();
	}

	void resetPlayer() {
		currentPlayer = 0;
		control.viewManager.resetPlayer();
	}

	void doneInitialArmies() {
		gamePhase = 3;
	}

	/** Draws a card, each standing for a country. */
	void givePlayerCard(int player) {
		agentsCards[player].add(countries[(int) (Math.random() * countries.length)].name);
	}
}
