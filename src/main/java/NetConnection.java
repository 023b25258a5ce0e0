import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Talks to remote machines over a socket that is passed to us.
 * We can listen to a serverBoss as a LuxObserver and send those changes
 * to the remote machine so it can share in the games.
 * We can talk back to a controller directly to change its status.
 */
public class NetConnection extends Thread implements LuxObserver {
	private static final float networkVersion = 0.6f;

	private Socket sock;
	private OutputStream out;
	private InputStream in;
	private NetBoss netBoss;
	private GameController control;
	private boolean server;
	private Thread listenThread;
	private boolean killed = false;
	private String remoteName;
	private String remoteUserKey;

	/**
	 * Pass true if this machine is the server.
	 */
	public NetConnection(Socket s, NetBoss netBoss, boolean server) {
		sock = s;
		this.netBoss = netBoss;
		this.server = server;
		start();
	}

	public String name() {
		return remoteName;
	}

	public String ip() {
		return sock.getInetAddress().getHostAddress();
	}

	/**
	 * Handles all read/writing of input. This is generally what starts the
	 * whole connection, and is where uses will wait idle most of the time.
	 */
	public void run() {
		listenThread = Thread.currentThread(); // so we can tell which thread called
		try {
			in = sock.getInputStream();
			out = sock.getOutputStream();

			String input;
			if (server) // I am the server
			{
				input = readLine();
				if (input != null && input.startsWith("LUXCONNECT-")) {
					// verify version
					float remoteVersion = Float.parseFloat(input.substring(11, input.indexOf(":")));
					if (remoteVersion < networkVersion) {
						encodeln("LUXCONNECT-" + remoteVersion + ":" + netBoss.name());
						encodeln("<< You are using a version of Lux with an outdated network protocol. >>");
						encodeln("<< Please go to http://boardgame.example to download a new version. >>");
						sock.close();
						return;
					}

					encodeln("LUXCONNECT-" + networkVersion + ":" + netBoss.name());

					// read in name
					remoteName = input.substring(input.indexOf(":") + 1);

					netBoss.registerConnection(this);
					if (networkVersion < remoteVersion) {
						netBoss.print("[Warning: Client '" + remoteName + "' is using a version of Lux with a more recent network protocol]");
						System.out.println("Lux -> Warning: Client '" + remoteName + "' is using a more recent networkVersion. They have " + remoteVersion + " and we have " + networkVersion);
					}
				}
				else if (input != null && input.startsWith("LUXTRACKER-")) {
					encodeln("LUXTRACKER-0.1" + ":" + "verify");
					sock.close();
					return;
				}
				else {
					sock.close();
					return;
				}
			}
			else {
				encodeln("LUXCONNECT-" + networkVersion + ":" + netBoss.name());
				input = readLine();
				if (input != null && input.startsWith("LUXCONNECT-")) {
					// read in name
					remoteName = input.substring(input.indexOf(":") + 1);

					netBoss.registerConnection(this);

					// verify version
					float remoteVersion = Float.parseFloat(input.substring(11, input.indexOf(":")));
					if (remoteVersion != networkVersion)
						System.out.println("Lux -> Warning: '" + remoteName + "' is using a different networkVersion. They have " + remoteVersion + " and we have " + networkVersion);

				}
				else {
					netBoss.print("[Bad negotiation: Aborting connection]");
					sock.close();
					return;
				}
				String key;
				if (LuxController.shared().sharewareVersion)
					key = "";
				else
					key = Prefs.get("regName", "");

				encodeln("userKey: " + key);
			}

			while (!killed) {
				// if readLine returns null, the connection has been closed
				input = readLine();
				if (input == null)
					kill();
				else {
					try {
						decode(input);
					} catch (Throwable t) {
						System.out.println("decode failed with input of (" + input + "): " + t);
						t.printStackTrace();
					}
				}
			}

			in.close();
			out.close();
			sock.close();
		} catch (Throwable e) {
			System.out.println("netConnection.run caught an exception");
			e.printStackTrace();
			netBoss.print("[Connection error]");
		}

		kill();
		netBoss = null;
		try {
			sock.close();
		} catch (Exception e) {
		}
		sock = null;
		listenThread = null;
		control = null;
		killed = true;
	}

	/**
	 * Interpret the command, doing what it requests. The command should not end with
	 * a newline, though it might if you are not interested in preformance.
	 */
	public void decode(String command) {
		// Split the command into space-separated tokens
		StringTokenizer tok = new StringTokenizer(command, " ");
		int tokenCount = tok.countTokens();
		if (tokenCount == 0) {
			System.out.println("Lux -> decode was called with 0 tokens");
			return;
		}

		String[] params = new String[tokenCount];
		for (int i = 0; i < params.length; i++) {
			params[i] = tok.nextToken();
		}

		if (params[0].equals("CHAT:")) {
			netBoss.recieveChat(command.substring(6), this);
		}
		else if (params[0].equals("setCountryOwner:")) {
			control.world.setCountryOwner(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
		}
		else if (params[0].equals("setCountryArmies:")) {
			control.world.setCountryArmies(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
		}
		else if (params[0].equals("selectCountry:")) {
			control.viewManager.selectCountry(Integer.parseInt(params[1]));
		}
		else if (params[0].equals("explode:")) {
			control.viewManager.explode(Integer.parseInt(params[1]));
		}
		else if (params[0].equals("nextPlayer:")) {
			control.world.nextPlayer();
		}
		else if (params[0].equals("resetPlayer:")) {
			control.world.resetPlayer();
		}
		else if (params[0].equals("gameOver:")) {
			try {
				ObjectInputStream p = new ObjectInputStream(in);
				p.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
				String gameOverText = (String) p.readObject();
				control.viewManager.gameOver(gameOverText);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else if (params[0].equals("OPS:")) {
			// Read the LuxOptions object that follows the command
			try {
				ObjectInputStream p = new ObjectInputStream(in);
				p.setObjectInputFilter(ObjectInputFilter.Config.createFilter("LuxOptions;java.lang.String;!*"));
				LuxOptions options = (LuxOptions) p.readObject();
				if (options.boardFile == null)
					System.out.println("Lux -> netConnection got some ops with a null boardFile");

				if (control == null) {
					control = new GameController(options, false, netBoss);
				}
				else {
					control.takeNewOps(options);
				}
				netBoss.setControl(control);
				control.viewManager.addObserver(this);
				waitForWorldCreation();

			} catch (Throwable e) {
				netBoss.print("[ERROR recieving game options]");
				System.out.println("[ERROR recieving game options]");
				e.printStackTrace(System.out);
			}
		}
		else if (params[0].equals("KILL:")) {
			kill();
		}
		else if (params[0].equals("PASSVOTE:")) {
			control.recieveVote("true".equals(params[1]));
		}
		else if (params[0].equals("PLAYERLIST:")) {
			netBoss.sendPlayerList(this);
		}
		else if (params[0].equals("ENDGAME:")) {
			netBoss.endGame();
			control = null;
		}
		else if (params[0].equals("doneInitialArmies:")) {
			control.world.doneInitialArmies();
		}
		else if (command.startsWith("<")) { // message to print
			netBoss.print(command);
			if (command.endsWith(" has joined >>") && LuxOptionsStatic.useSound) {
				// a new client joined this server
				System.out.println("playing sound for client");
				netBoss.playJoinSound();
			}
		}
		else if (params[0].equals("takeOverPlayer:")) {
			int playerIndex = Integer.parseInt(params[1]);
			control.takeOverPlayer(playerIndex);
			netBoss.print("[You have been given control of player '" + control.ops.playerNames[playerIndex] + "']");
		}
		else if (params[0].equals("playerCashedCards:")) {
			// remove cards
			try {
				int player = Integer.parseInt(params[1]);
				Vector cards = control.world.agentsCards[player];
				cards.remove(0);
				cards.remove(0);
				cards.remove(0);
			} catch (Exception e) {
				// ignore a hand that has fewer cards
			}
			// increment set price
			control.world.cardSequence.incrementCardSetValue();
			// if we are the server, pass the command on to the other clients
			if (server)
				netBoss.echoToOthers(this, command);
		}
		else if (params[0].equals("givePlayerCard:")) {
			int player = Integer.parseInt(params[1]);
			control.world.givePlayerCard(player); // give a card to this player
			if (server)
				netBoss.echoToOthers(this, command);
		}
		else if (params[0].equals("userKey:")) {
			remoteUserKey = command.substring(9);
		}
		else {
			System.out.println("Lux -> Unknown network command: " + command);
		}
	}

	void endGame() {
		encodeln("ENDGAME:");
		control = null;
	}

	public synchronized void sendBoardState()
	// Init the other games board, but lets them retain their view settings
	{
		Country[] countries = control.world.countries;
		for (int i = 0; i < countries.length; i++) {
			encodeln("setCountryOwner: " + i + " " + countries[i].getOwner());
			encodeln("setCountryArmies: " + i + " " + countries[i].getArmies());
		}

		// advance player to current turn
		int currentPlayer = control.world.currentPlayer;
		for (int j = 0; j < currentPlayer; j++)
			encodeln("nextPlayer:");

		if (control.world.gamePhase > 2)
			encodeln("doneInitialArmies:");
	}

	private void waitForWorldCreation() {
		while (!control.doneCreation) {
			try {
				Thread.sleep(500);
			} catch (Throwable e) {
				System.out.println("While waiting for LuxWorld to finish creation: " + e);
			}
		}
	}


	///////////////////////////////////////
	// Player Commands
	///////////////////////////////////////

	public void setCountryOwner(int countryCode, int ownerCode)
	{
		if (Thread.currentThread() != listenThread)
			encodeln("setCountryOwner: " + countryCode + " " + ownerCode);
	}

	public void setCountryArmies(int countryCode, int armies)
	{
		if (Thread.currentThread() != listenThread)
			encodeln("setCountryArmies: " + countryCode + " " + armies);
	}

	public void selectCountry(int code)
	{
		if (Thread.currentThread() != listenThread)
			encodeln("selectCountry: " + code);
	}

	public void nextPlayer()
	{
		if (Thread.currentThread() != listenThread)
			encodeln("nextPlayer:");
	}

	public void resetPlayer()
	{
		if (Thread.currentThread() != listenThread)
			encodeln("resetPlayer:");
	}

	public synchronized void gameOver(String endText)
	{
		if (Thread.currentThread() != listenThread)
		{
			encodeln("gameOver:");
			try {
				ObjectOutputStream p = new ObjectOutputStream(out);
				p.writeObject(endText);
				p.flush();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void explode(int code)
	{
		if (Thread.currentThread() != listenThread)
			encodeln("explode: " + code);
	}

	/*
	 * synchronized so nothing else is written between the OPS: line and the
	 * options object that follows it.
	**/
	public synchronized void startGame(GameController control, LuxOptions ops) {
		try {
			if (ops.boardFile == null)
				System.out.println("sending ops with null boardfile");

			encodeln("OPS:");
			ObjectOutputStream p = new ObjectOutputStream(out);
			p.writeObject(ops);
			p.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.control = control;
		control.viewManager.addObserver(this);
	}

	public synchronized void kill() {
		if (killed) return;
		killed = true;
		if (control != null && control.viewManager != null)
		{
			control.viewManager.removeObserver(this);
		}
		encodeln("KILL:");
		if (netBoss != null) {
			netBoss.connectionLost(this);
			netBoss = null;
		}

		try {
			sock.close();
		} catch (Exception e) {
		}
		listenThread = null;
	}

	/**
	 * Writes the output and adds a newline at the end for easy reading.
	 */
	synchronized void encodeln(String message) {
		try {
			out.write((message + '\n').getBytes());
			out.flush();
		} catch (Throwable e) {
			// the connection is probably gone
			System.out.println("Lux -> caught (" + e + ") in encodeln(" + message + ")");
			if (!"KILL:".equals(message))
				kill();
		}
	}

	/**
	 * Reads input without returning until a entire line has been recieved.
	 * This means that entire commands will always be returned.  Null return
	 * means the connection has been closed.
	 */
	private String readLine() {
		try {
			StringBuffer buf = new StringBuffer();
			boolean done = false;
			while (!done) {
				int next = in.read();
				if (next == -1) {
					System.out.println("Lux -> read() got a -1 (EOS) buf=" + buf);
					return null;
				}
				char n = (char) next;
				if (n == '\r' || n == '\n') {
					done = true;
				}
				else {
					buf.append(n);
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			return null;
		}
	}

	public String toString() {
		if (server)
			return "<NC - Server of RM: " + remoteName + ">";
		else
			return "<NC - Client of RM: " + remoteName + ">";
	}

	String userKey() {
		return remoteUserKey;
	}
}
