/*
 * Drives the preferences window through its controls and saves by closing it. It then checks what
 * lands in the "boardgame" user node and what the window shows when reopened. The second test
 * starts from whatever the first one stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.prefs.Preferences;
import org.junit.Test;

public class PrefsTest {
	/** Opens the window as /prefs does; the controller is the one that it shows. */
	private static PrefsController open() throws Exception {
		PrefsController.show();
		// PrefsController.show keeps the controller it shows in a private static field, read here
		// by reflection.
		Field singleton = PrefsController.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		return (PrefsController) singleton.get(null);
	}

	@Test
	public void editedPreferencesAreStoredAndShownAgain() throws Exception {
		// Clearing the node makes the window show its defaults: a delay of 400, explosions at
		// index 2 and sound on.
		Preferences.userRoot().node("boardgame").clear();
		PrefsController prefs = open();
		assertEquals(400, prefs.agentDelay.intValue());
		assertEquals(2, prefs.explosions.indexOfSelectedItem());
		assertEquals(1, prefs.useSound.state());

		prefs.useSound.setState(0);
		prefs.cycleSaved.setState(1);
		prefs.agentDelay.setFloatValue(250.5f);
		prefs.whenShowCards.selectItemAtIndex(2);
		prefs.winningMessagesNick.setStringValue("Champ");
		// Closing saves the values and reloads LuxOptionsStatic, so useSound is already false
		// here.
		prefs.prefsWindow.performClose(prefs);
		assertFalse(prefs.prefsWindow.isVisible());
		assertFalse(LuxOptionsStatic.useSound);

		prefs = open();
		assertEquals(0, prefs.useSound.state());
		assertEquals(1, prefs.cycleSaved.state());
		assertEquals(250.5f, prefs.agentDelay.floatValue(), 0);
		assertEquals(2, prefs.whenShowCards.indexOfSelectedItem());
		assertEquals("Champ", prefs.winningMessagesNick.stringValue());
		prefs.useSound.setState(1);
		prefs.prefsWindow.performClose(prefs);
	}

	@Test
	public void savingAndRestoringFollowTheirRules() throws Exception {
		PrefsController prefs = open();
		// The blank second message is dropped when saved: "A" and "B" are stored as two, with "B"
		// under index 1.
		prefs.winningMessages.cellAtLocation(0, 0).setStringValue("A");
		prefs.winningMessages.cellAtLocation(1, 0).setStringValue(" ");
		prefs.winningMessages.cellAtLocation(2, 0).setStringValue("B");
		// A stored value of 0 comes back as 5.
		prefs.perAttackDeaths.setIntValue(0);
		prefs.useCards.setState(0);
		// Turning cards off greys the card-sequence control at once.
		prefs.useCardsSwitch(prefs.useCards);
		assertFalse(prefs.cardSequence.isEnabled());
		prefs.prefsWindow.performClose(prefs);
		assertEquals(2, Prefs.getInt("winMessageNumber", 0));
		assertEquals("B", Prefs.get("winMessage1", ""));
		assertEquals(5, Prefs.getInt("perAttackDeaths", 0));

		PrefsController reopened = prefs = open();
		assertEquals("B", prefs.winningMessages.cellAtLocation(1, 0).stringValue());
		assertEquals("", prefs.winningMessages.cellAtLocation(2, 0).stringValue());
		// Reopening greys whenShowCards from the stored useCards value.
		assertFalse(prefs.whenShowCards.isEnabled()); // greyed to match the stored useCards

		prefs.countryBorderWidth.setIntValue(3);
		// The border width reaches LuxController as soon as it is set, before any save.
		prefs.setCountryBorderWidth(prefs.countryBorderWidth);
		assertEquals(3, LuxController.shared().borderWidth);
		// Restoring the defaults sets the delay back to 400 and the border width to 7, and
		// re-enables the card controls.
		prefs.restoreDefaults(prefs);
		assertEquals(400, LuxWorld.delay);
		assertEquals(7, LuxController.shared().borderWidth);
		assertTrue(prefs.cardSequence.isEnabled());
		assertTrue(PlayerInfoTest.shown(() -> reopened.notesPrefs(reopened)).startsWith("Release notes"));
		prefs.prefsWindow.performClose(prefs);
		// Closing after the restore stores useCards as true again.
		assertTrue(Prefs.getBoolean("useCards", false));
	}
}
