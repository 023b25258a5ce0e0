/**
 * Is told each change of a game, to show it or to send it on.
 */
public interface LuxObserver {
	void setCountryOwner(int countryCode, int ownerCode);

	void setCountryArmies(int countryCode, int armies);

	void selectCountry(int code);

	void explode(int code);

	void nextPlayer();

	void resetPlayer();

	void gameOver(String endText);
}
