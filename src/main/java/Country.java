/**
 * A country of the board, with its owner (-1 until the host's board state arrives) and armies.
 */
public class Country {
	final String name;
	int owner = -1;
	int armies;

	Country(String name) {
		this.name = name;
	}

	public int getOwner() {
		return owner;
	}

	public int getArmies() {
		return armies;
	}
}
