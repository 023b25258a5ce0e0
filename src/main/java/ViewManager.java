import java.util.Vector;
import java.util.function.Consumer;

/**
 * Passes each change of a game on to every LuxObserver that shows or sends it.
 */
public class ViewManager implements LuxObserver {
	private final Vector<LuxObserver> observers = new Vector<>();

	synchronized void addObserver(LuxObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	void removeObserver(LuxObserver observer) {
		observers.remove(observer);
	}

	// an observer may remove itself while it is told, so a copy of the list is told
	private void tell(Consumer<LuxObserver> change) {
		for (LuxObserver observer : new Vector<>(observers))
			change.accept(observer);
	}

	public void setCountryOwner(int countryCode, int ownerCode) {
		tell(o -> o.setCountryOwner(countryCode, ownerCode));
	}

	public void setCountryArmies(int countryCode, int armies) {
		tell(o -> o.setCountryArmies(countryCode, armies));
	}

	public void selectCountry(int code) {
		tell(o -> o.selectCountry(code));
	}

	public void explode(int code) {
		tell(o -> o.explode(code));
	}

	public void nextPlayer() {
		tell(LuxObserver::nextPlayer);
	}

	public void resetPlayer() {
		tell(LuxObserver::resetPlayer);
	}

	public void gameOver(String endText) {
		System.out.println(endText);
		tell(o -> o.gameOver(endText));
	}
}
