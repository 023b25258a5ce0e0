/*
 * Builds a preferences window from a Cocoa nib, copies stored preference values into its controls
 * when it opens, and writes them back when it closes. show() creates one shared controller on
 * first use and opens it. openPrefs fills the controls from Prefs with per-key defaults and
 * registers the window with LuxController. windowShouldClose saves the controls, syncs Prefs,
 * reloads static options and unregisters the window. restoreDefaults resets most controls to the
 * defaults used when reading, applying delay and border width at once but saving nothing until
 * close.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;

public class PrefsController {

    /**
     * Outlets are set when the constructor loads the nib with this object as owner, so they are
     * null before that load.
     */
    NSWindow prefsWindow;
    NSButton updateCheck;
    NSButton cycleSaved;
    NSButton randomStartingPlayer;
    NSMatrix perAttackClick;
    NSTextField perAttackDeaths;
    NSMatrix armyAdvancement;
    NSButton useCards;
    NSPopUpButton cardSequence;
    NSTextField cardSequenceWords;
    NSButton cardTransfer;
    NSButton immediateCardCash;
    NSPopUpButton whenShowCards;
    NSTextField whenShowCardsWords;
    NSSlider agentDelay;
    NSButton noHumanSpeedup;
    NSSlider countryBorderWidth;
    NSPopUpButton explosions;
    NSButton fullExplosions;
    NSButton usePoofs;
    NSButton useSound;
    NSButton oneLessArmy;
    NSMatrix winningMessages;
    NSTextField winningMessagesNick;

    /**
     * Private so that show() is the only way to create the controller, which keeps a single
     * window.
     */
    private PrefsController() {
        NSApplication.loadNibNamed("Preferences2", this);
    }

    public void awakeFromNib() {
        System.out.println("Lux -> initialize the prefs window");
        // Items are added in array order, so the stored cardSequence value is an index into
        // CardSequence.sequences.
        for (int i = 0; i < CardSequence.sequences.length; i++) {
            cardSequence.addItem(CardSequence.sequences[i]);
        }
    }

    public static void show() {
        if (singleton == null) {
            singleton = new PrefsController();
        }
        singleton.openPrefs(singleton);
    }

    public void openPrefs(Object sender) {
        // An already visible window is only brought forward, without reloading from Prefs, so
        // edits not yet saved stay in place.
        if (prefsWindow.isVisible()) {
            prefsWindow.makeKeyAndOrderFront(this);
            return;
        }

        // get the values from the prefs
        randomStartingPlayer.setState(Prefs.getBoolean("randomStartingPlayer", true) ? 1 : 0);
        updateCheck.setState(Prefs.getBoolean("updateCheck", true) ? 1 : 0);
        agentDelay.setFloatValue(Prefs.getFloat("agentDelay", 400));
        // The width is stored as an int but the slider takes a float.
        countryBorderWidth.setFloatValue(Prefs.getInt("countryBorderWidth", 7));
        perAttackDeaths.setIntValue(Prefs.getInt("perAttackDeaths", 5));
        // The stored value is a matrix row index; every option sits in column 0.
        perAttackClick.selectCellAtLocation(Prefs.getInt("perAttackClick", 0), 0);
        armyAdvancement.selectCellAtLocation(Prefs.getInt("armyAdvancement", 0), 0);
        useCards.setState(Prefs.getBoolean("useCards", true) ? 1 : 0);
        cardSequence.selectItemAtIndex(Prefs.getInt("cardSequence", 0));
        explosions.selectItemAtIndex(Prefs.getInt("explosions", 2));
        cardTransfer.setState(Prefs.getBoolean("cardTransfer", false) ? 1 : 0);
        immediateCardCash.setState(Prefs.getBoolean("immediateCardCash", false) ? 1 : 0);
        whenShowCards.selectItemAtIndex(Prefs.getInt("whenShowCards", 0));
        // Runs after useCards is set so the card controls are enabled or greyed to match it.
        useCardsSwitch(this);
        cycleSaved.setState(Prefs.getBoolean("cycleSaved", false) ? 1 : 0);
        noHumanSpeedup.setState(Prefs.getBoolean("noHumanSpeedup", true) ? 1 : 0);
        usePoofs.setState(Prefs.getBoolean("usePoofs", false) ? 1 : 0);
        fullExplosions.setState(Prefs.getBoolean("fullExplosions", true) ? 1 : 0);
        oneLessArmy.setState(Prefs.getBoolean("oneLessArmy", true) ? 1 : 0);
        useSound.setState(Prefs.getBoolean("useSound", true) ? 1 : 0);
        int number = Prefs.getInt("winMessageNumber", 0);
        // The stored messages fill the rows from row 0, matching the numbering used when
        // saving, and the rows after them are cleared.
        for (int i = 0; i < winningMessages.cells().count(); i++) {
            winningMessages.cellAtLocation(i, 0).setStringValue(i < number ? Prefs.get("winMessage" + i, "") : "");
        }
        winningMessagesNick.setStringValue(Prefs.get("winningMessagesNick", ""));
        // now put the window in front
        prefsWindow.makeKeyAndOrderFront(this);
        // register the window with the controller
        LuxController.shared().addMe(prefsWindow);
    }

    public void setDelay(Object sender) {
        // The slider value is cast to int, so 400.7 becomes 400; it takes effect at once but is
        // stored in Prefs only on close.
        LuxWorld.setDelay((int) agentDelay.floatValue());
    }

    public boolean windowShouldClose(NSWindow sender) {
        try {
            // Button state is written as its int value, 1 or 0.
            Prefs.putInt("randomStartingPlayer", randomStartingPlayer.state());
            Prefs.putInt("updateCheck", updateCheck.state());
            Prefs.putFloat("agentDelay", agentDelay.floatValue());
            if (countryBorderWidth != null)
                Prefs.putInt("countryBorderWidth", countryBorderWidth.intValue());
            int deaths = perAttackDeaths.intValue();
            // A value of 0 or below is saved as 5, so 0 or -3 both store 5.
            if (deaths < 1) deaths = 5; // make sure deaths at least 1
            Prefs.putInt("perAttackDeaths", deaths);
            Prefs.putInt("perAttackClick", perAttackClick.selectedRow());
            Prefs.putInt("armyAdvancement", armyAdvancement.selectedRow());
            Prefs.putInt("useCards", useCards.state());
            Prefs.putInt("cardSequence", cardSequence.indexOfSelectedItem());
            Prefs.putInt("explosions", explosions.indexOfSelectedItem());
            Prefs.putInt("cardTransfer", cardTransfer.state());
            Prefs.putInt("immediateCardCash", immediateCardCash.state());
            Prefs.putInt("whenShowCards", whenShowCards.indexOfSelectedItem());
            Prefs.putBoolean("cycleSaved", cycleSaved.state() == 1);
            Prefs.putBoolean("noHumanSpeedup", noHumanSpeedup.state() == 1);
            Prefs.putBoolean("usePoofs", usePoofs.state() == 1);
            Prefs.putBoolean("fullExplosions", fullExplosions.state() == 1);
            Prefs.putBoolean("oneLessArmy", oneLessArmy.state() == 1);
            Prefs.putBoolean("useSound", useSound.state() == 1);
            int number = winningMessages.cells().count();
            int uniqueCount = 0;
            // Blank or whitespace-only rows are skipped and the rest get consecutive keys: rows
            // "a", "", "b" store winMessage0="a", winMessage1="b" and winMessageNumber=2. Keys
            // past that count are left in Prefs but ignored by openPrefs.
            for (int i = 0; i < number; i++) {
                String message = winningMessages.cellAtLocation(i, 0).stringValue();
                if ("".equals(message.trim())) continue;
                Prefs.put("winMessage" + uniqueCount, message);
                uniqueCount++;
            }
            Prefs.putInt("winMessageNumber", uniqueCount);
            Prefs.put("winningMessagesNick", winningMessagesNick.stringValue());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Prefs.sync();
        // reload the statics
        LuxOptionsStatic.reloadStatics();
        LuxController.shared().killMe(prefsWindow);
        // Returning true lets the window close.
        return true;
    }

    public void useCardsSwitch(Object sender) {
        // State 0 means card play is off, so every card option is disabled and its label greyed.
        if (useCards.state() == 0) {
            cardSequence.setEnabled(false);
            cardSequenceWords.setTextColor(NSColor.lightGrayColor());
            cardTransfer.setEnabled(false);
            immediateCardCash.setEnabled(false);
            whenShowCards.setEnabled(false);
            whenShowCardsWords.setTextColor(NSColor.lightGrayColor());
        } else {
            cardSequence.setEnabled(true);
            cardSequenceWords.setTextColor(NSColor.blackColor());
            cardTransfer.setEnabled(true);
            immediateCardCash.setEnabled(true);
            whenShowCards.setEnabled(true);
            whenShowCardsWords.setTextColor(NSColor.blackColor());
        }
    }

    public void restoreDefaults(Object sender) {
        randomStartingPlayer.setState(1);
        updateCheck.setState(1);
        agentDelay.setFloatValue(400);
        // Called directly so the reset delay applies immediately rather than waiting for the
        // slider action.
        setDelay(agentDelay);
        if (countryBorderWidth != null) {
            countryBorderWidth.setIntValue(7);
            setCountryBorderWidth(countryBorderWidth);
        }
        perAttackDeaths.setIntValue(5);
        perAttackClick.selectCellAtLocation(0, 0);
        armyAdvancement.selectCellAtLocation(0, 0);
        useCards.setState(1);
        cardSequence.selectItemAtIndex(0);
        explosions.selectItemAtIndex(2);
        cardTransfer.setState(0);
        immediateCardCash.setState(0);
        whenShowCards.selectItemAtIndex(0);
        useCardsSwitch(this);
        cycleSaved.setState(0);
        noHumanSpeedup.setState(1);
        usePoofs.setState(0);
        fullExplosions.setState(1);
        oneLessArmy.setState(1);
        useSound.setState(1);
    }

    public void notesPrefs(Object sender) {
        UpdateController.shared().notesPrefs(sender);
    }

    int lastBorderWidth = -1;
    /**
     * Keeps the sender as the border slider and passes its width to LuxController only when it
     * differs from lastBorderWidth.
     */
    public void setCountryBorderWidth(NSSlider sender) {
        countryBorderWidth = sender;
        int w = sender.intValue();
        if (w != lastBorderWidth) {
            LuxController.shared().setBorderWidth(w);
        }
    }

    void doNothing(Object sender) { }

    /**
     * Created lazily by show() and reused on later calls.
     */
    private static PrefsController singleton;
}
