/**
 * Settings read often, loaded from Prefs at start and again when the preferences are saved.
 */
public class LuxOptionsStatic {
	static boolean useSound;

	static {
		reloadStatics();
	}

	static void reloadStatics() {
		useSound = Prefs.getBoolean("useSound", true);
	}
}
