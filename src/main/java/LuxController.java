import com.apple.cocoa.application.NSWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Starts the program, hosting a network game or joining one, and reads the lines typed.
 */
public class LuxController {
	private static final LuxController shared = new LuxController();

	// the licence check: nothing in this program registers a copy
	final boolean sharewareVersion = true;

	private final Vector<NSWindow> windows = new Vector<>(); // the open windows, closed on quit
	int borderWidth = 7; // the board's country borders

	static LuxController shared() {
		return shared;
	}

	void addMe(NSWindow window) {
		if (!windows.contains(window))
			windows.add(window);
	}

	void killMe(NSWindow window) {
		windows.remove(window);
	}

	void setBorderWidth(int width) {
		borderWidth = width;
	}

	public static void main(String[] args) throws IOException {
		NetBoss boss = null;
		try {
			if (args.length == 3 && args[0].equals("host")) {
				boss = new NetBoss(args[2]);
				boss.host(Integer.parseInt(args[1]));
			} else if (args.length == 4 && args[0].equals("join")) {
				boss = new NetBoss(args[3]);
				boss.join(args[1], Integer.parseInt(args[2]));
			}
		} catch (NumberFormatException e) {
			boss = null;
		}
		if (boss == null) {
			System.err.println("usage: LuxController host PORT NAME | LuxController join HOST PORT NAME");
			System.exit(2);
		}

		BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = typed.readLine()) != null && !line.equals("/quit"); ) {
			if (line.equals("/start") || line.equals("/end")) {
				if (boss.serverSocket == null)
					boss.print("[Only the host starts and ends the game]");
				else if (line.equals("/start"))
					boss.startGame();
				else
					boss.endGame();
			} else if (line.equals("/players"))
				boss.showPlayers();
			else if (line.equals("/prefs"))
				PrefsController.show();
			else
				boss.chat(line);
		}
		// closing the windows saves the open preferences
		for (NSWindow window : shared.windows.toArray(new NSWindow[0]))
			window.performClose(shared);
		boss.kill();
		System.exit(0);
	}
}
