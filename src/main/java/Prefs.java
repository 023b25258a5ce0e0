/*
 * Keeps the program's settings in the "boardgame" node under the user root of java.util.prefs,
 * behind static get and put calls. Booleans can be read whether they were stored by putBoolean or
 * by putInt.
 */
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The stored settings, in the user's preferences.
 */
public class Prefs {
	private static final Preferences prefs = Preferences.userRoot().node("boardgame");

	static String get(String key, String def) {
		return prefs.get(key, def);
	}

	static int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	static float getFloat(String key, float def) {
		return prefs.getFloat(key, def);
	}

	/** A setting stored with putInt reads 1 as true and 0 as false. */
	static boolean getBoolean(String key, boolean def) {
		String value = prefs.get(key, null);
		// Preferences.getBoolean accepts only "true" or "false" and returns the default otherwise,
		// so a stored "1" or "0" is checked first. A missing key gives null, which fails both
		// checks and falls through to def.
		return "1".equals(value) || !"0".equals(value) && prefs.getBoolean(key, def);
	}

	static void put(String key, String value) {
		prefs.put(key, value);
	}

	static void putInt(String key, int value) {
		prefs.putInt(key, value);
	}

	static void putFloat(String key, float value) {
		prefs.putFloat(key, value);
	}

	static void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
	}

	static void sync() {
		try {
			// A failed store is only printed, so callers carry on with the values still held in
			// memory.
			prefs.sync();
		} catch (BackingStoreException e) {
			System.out.println("Lux -> could not store the preferences: " + e);
		}
	}
}
