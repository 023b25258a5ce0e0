import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.Hashtable;

/**
 * A window that displays what each player owns or is worth etc
 */
public class PlayerInfoController implements LuxObserver {
	// Java ivars
	GameController control;

	// Application windows
	NSWindow playerInfoWindow;
	NSTableView playerTableView;
	NSWindow playerInfoWindowMini;
	NSTableView playerTableViewMini;

	private boolean mini = false;
	private int numberRows; // number of players in game

	public PlayerInfoController() {
		// this is the constructor for PlayerInfoController
		NSApplication.loadNibNamed("PlayerInfo", this);
		playerInfoWindow.setShowsResizeIndicator(false);
		playerInfoWindow.useOptimizedDrawing(true);
		playerInfoWindowMini.setShowsResizeIndicator(false);
		playerInfoWindowMini.useOptimizedDrawing(true);
	}

	/**
	 * Put the window on the screen 
	 */
	public void show(GameController control) {
		this.control = control;
		// resize window to fit players
		int oldNumberRows = numberRows;
		numberRows = control.ops.playerNames.length;
		if (numberRows != oldNumberRows) {
			playerInfoWindow.setContentSize(new NSSize(460f, (numberRows + 1) * 19 - 2));
			playerInfoWindowMini.setContentSize(new NSSize(103f, (numberRows + 1) * 19 - 2));
		}
		reloadTableData();
		if (mini)
			playerInfoWindowMini.orderFront(this);
		else
			playerInfoWindow.orderFront(this);
		control.viewManager.addObserver(this);
	}

	boolean isActive()
	// return true if window is shown
	{
		return control != null;
	}

	/**
	 *  Delegate method from NSTableDataSource
	 */
	public int numberOfRowsInTableView(NSTableView aTableView) {
		return numberRows;
	}

	static Hashtable values = new Hashtable();
	static final String emptyString = "";
	static final String color = "Color", player = "Player", type = "Type", countries = "Countries";
	static final String armies = "Armies", income = "Income", cards = "Cards";
	static final NSColor black = NSColor.blackColor();
	static final NSColor grey = NSColor.lightGrayColor();

	/**
	 * Delegate method from NSTableDataSource.
	 */
	public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
		try {
			String id = (String) aTableColumn.identifier();
			if (armies.equals(id))
				return memory(control.stats.getArmies(rowIndex));
			else if (countries.equals(id))
				return memory(control.stats.getOwned(rowIndex));
			else if (income.equals(id))
				return memory(control.stats.getIncome(rowIndex));
			else if (cards.equals(id))
				return memory(control.stats.getCards(rowIndex));
			else if (color.equals(id))
				return emptyString;
			else if (player.equals(id))
				return memory(control.ops.playerNames[rowIndex]);
			else if (type.equals(id))
				return memory(control.ops.playerTypes[rowIndex]);
		} catch (Throwable t) {
			System.out.println("Lux -> playerInfo caught an exception: " + t);
			return emptyString;
		}
		System.out.println("Unknown column identifier: " + aTableColumn.identifier());
		return emptyString;
	}

	// Keep a reference to the returned values so they are not
	// garbage collected while the table still uses them.
	static Object memory(int number) {
		return memory(String.valueOf(number));
	}

	static Object memory(Object v) {
		if (!values.contains(v))
			values.put(v, v);
		return v;
	}

	static NSColor memory(NSColor v) {
		if (!values.contains(v))
			values.put(v, v);
		return v;
	}

	/**
	 * Delegate method from NSWindowDelegate.
	 */
	public synchronized boolean windowShouldZoom(NSWindow sender, NSRect newFrame) {
		try {
			if (mini) {
				playerInfoWindowMini.close();
				playerInfoWindow.setFrameOrigin(playerInfoWindowMini.frame().origin());
				playerInfoWindow.orderFront(this);
			}
			else {
				playerInfoWindow.close();
				playerInfoWindowMini.setFrameOrigin(playerInfoWindow.frame().origin());
				playerInfoWindowMini.orderFront(this);
			}
			mini = !mini;
			reloadTableData();
		} catch (Throwable t) {
			System.out.println("Lux -> playerInfo windowShouldZoom caught an exception: " + t);
		}

		return false;
	}

	/**
	 * Delegate method from NSWindowDelegate
	 */
	public boolean windowShouldClose(Object sender) {
		// remove listener
		if (control != null && control.viewManager != null)
			control.viewManager.removeObserver(this);
		control = null;
		return true;
	}

	/**
	 * Delegate method from NSTableDataSource. This method allows us to slightly change
	 * how individual cells differ in display.
	 */
	public void tableViewWillDisplayCell(NSTableView aTableView, NSTextFieldCell aCell, NSTableColumn aTableColumn, int rowIndex) {
		if (control != null) {
			try {
				if (color.equals(aTableColumn.identifier())) {
					aCell.setBackgroundColor(memory(control.luxView.getColor(rowIndex)));
					aCell.setDrawsBackground(true);
				}
				else {
					if (control.stats.getOwned(rowIndex) == 0)
						aCell.setTextColor(grey);
					else
						aCell.setTextColor(black);
				}
			} catch (Throwable t) {
				System.out.println("Lux -> playerInfo displayCell caught an exception: " + t);
			}
		}
	}


	/**
	 * Called when the data changes, so the table needs to notice.
	 */
	private synchronized void reloadTableData() {
		if (mini)
			playerTableViewMini.reloadData();
		else
			playerTableView.reloadData();
	}

	/**
	 * Called if game ends
	 */
	void kill() {
		playerInfoWindow.performClose(this);
		playerInfoWindowMini.performClose(this);
		playerInfoWindow = null;
		playerInfoWindowMini = null;
		playerTableView = null;
		playerTableViewMini = null;
		control = null;
	}

	void debug(Object text) {
		System.out.println(text);
		System.out.flush();
	}

	//////////////////////////////////
	// LuxObserver methods
	//////////////////////////////////

	/**
	 * Required part of LuxObserver interface.
	 */
	public void setCountryOwner(int countryCode, int ownerCode) {
		reloadTableData();
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void setCountryArmies(int countryCode, int armies) {
		reloadTableData();
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void selectCountry(int code) {
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void explode(int code) {
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void nextPlayer() {
		reloadTableData();
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void resetPlayer() {
	}

	/**
	 * Required part of LuxObserver interface.
	 */
	public void gameOver(String endText) {
	}

}
