/**
 * What a set of cards is worth, rising each time a set is cashed along the sequence chosen
 * in the preferences (Prefs "cardSequence", an index into sequences).
 */
public class CardSequence {
	static String[] sequences = { "4, 6, 8, 10, 12, 15, then 5 more each", "4, 5, 6, 7, then 1 more each" };

	private final int sequence = Prefs.getInt("cardSequence", 0);
	int cardSetValue = 4;

	void incrementCardSetValue() {
		if (sequence == 1)
			cardSetValue++;
		else
			cardSetValue += cardSetValue < 12 ? 2 : cardSetValue == 12 ? 3 : 5;
	}
}
