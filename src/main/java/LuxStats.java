/**
 * What each player owns and is worth, counted from the world.
 */
public class LuxStats {
	private final LuxWorld world;

	LuxStats(LuxWorld world) {
		this.world = world;
	}

	public int getOwned(int player) {
		int owned = 0;
		for (Country country : world.countries)
			if (country.getOwner() == player)
				owned++;
		return owned;
	}

	public int getArmies(int player) {
		int armies = 0;
		for (Country country : world.countries)
			if (country.getOwner() == player)
				armies += country.getArmies();
		return armies;
	}

	/** A third of the countries owned, but at least 3 while the player owns any. */
	public int getIncome(int player) {
		int owned = getOwned(player);
		return owned == 0 ? 0 : Math.max(3, owned / 3);
	}

	public int getCards(int player) {
		return world.agentsCards[player].size();
	}
}
