import java.awt.Toolkit;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Keeps this machine's network connections: as host, those of every client that joined; as
 * client, the one to the host. Chat, the player list and the game's start and end go through here.
 */
public class NetBoss {
	static final String boardFile = "Islands.board";

	private final String name;
	ServerSocket serverSocket; // only on the hosting machine
	final Vector<NetConnection> connections = new Vector<>();
	GameController control;
	private PlayerInfoController playerInfo;
	private PingRankings rankings;

	NetBoss(String name) {
		this.name = name;
	}

	/** Accepts clients on a thread of its own. */
	void host(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		new Thread(() -> {
			try {
				while (true)
					new NetConnection(serverSocket.accept(), this, true);
			} catch (IOException e) {
				// the server socket was closed
			}
		}).start();
	}

	void join(String host, int port) throws IOException {
		new NetConnection(new Socket(host, port), this, false);
	}

	public String name() {
		return name;
	}

	void registerConnection(NetConnection nc) {
		connections.add(nc);
		if (serverSocket != null) {
			String joined = "<< " + nc.name() + " has joined >>";
			print(joined);
			echoToOthers(nc, joined);
			if (LuxOptionsStatic.useSound)
				playJoinSound();
		}
	}

	void connectionLost(NetConnection nc) {
		connections.remove(nc);
		String left = "<< " + nc.name() + " has left >>";
		print(left);
		if (serverSocket != null)
			echoToOthers(nc, left);
	}

	/** The network window's log. */
	void print(String text) {
		System.out.println(text);
	}

	void playJoinSound() {
		Toolkit.getDefaultToolkit().beep();
	}

	/** A line typed here. */
	void chat(String line) {
		String text = name + ": " + line;
		print(text);
		echoToOthers(null, "CHAT: " + text);
	}

	void recieveChat(String text, NetConnection from) {
		print(text);
		if (serverSocket != null)
			echoToOthers(from, "CHAT: " + text);
	}

	void sendPlayerList(NetConnection nc) {
		StringBuffer list = new StringBuffer("<< Players: " + name);
		for (NetConnection c : connections.toArray(new NetConnection[0]))
			list.append(", " + c.name() + " (" + c.ip() + ")");
		nc.encodeln(list + " >>");
	}

	void echoToOthers(NetConnection nc, String command) {
		for (NetConnection c : connections.toArray(new NetConnection[0]))
			if (c != nc)
				c.encodeln(command);
	}

	/** Each line of the text goes to every client, as a line that it prints. */
	void sendToAll(String text) {
		for (String line : text.split("\n"))
			echoToOthers(null, "<< " + line + " >>");
	}

	/** The registered key, "" while this copy is unregistered (the rule that NetConnection uses). */
	private String userKey() {
		return LuxController.shared().sharewareVersion ? "" : Prefs.get("regName", "");
	}

	/** The host starts a game with itself and every client, and sends each the options and the board. */
	void startGame() throws IOException {
		NetConnection[] ncs = connections.toArray(new NetConnection[0]);
		LuxOptions ops = new LuxOptions();
		ops.boardFile = boardFile;
		ops.playerNames = new String[ncs.length + 1];
		String[] keys = new String[ncs.length + 1];
		ops.playerNames[0] = name;
		keys[0] = userKey();
		for (int i = 0; i < ncs.length; i++) {
			ops.playerNames[i + 1] = ncs[i].name();
			keys[i + 1] = ncs[i].userKey();
		}
		rankings = new PingRankings(ops.playerNames.clone(), keys);
		setControl(new GameController(ops, true, this));
		for (NetConnection nc : ncs) {
			nc.startGame(control, ops);
			nc.sendBoardState();
		}
	}

	/** The host's game is over: its places and rounds go to the rankings server. */
	void reportRankings(int[] finalPosition, int[] finalRounds) {
		if (rankings != null)
			rankings.addRankings(finalPosition, finalRounds, userKey(), this);
		rankings = null;
	}

	void setControl(GameController control) {
		this.control = control;
		if (playerInfo != null && playerInfo.isActive())
			playerInfo.show(control);
	}

	/** Shows the player info window of the current game. */
	void showPlayers() {
		if (control == null) {
			print("[No game is running]");
			return;
		}
		if (playerInfo == null)
			playerInfo = new PlayerInfoController();
		playerInfo.show(control);
	}

	void endGame() {
		if (serverSocket != null)
			for (NetConnection nc : connections.toArray(new NetConnection[0]))
				nc.endGame();
		control = null;
		rankings = null;
		if (playerInfo != null)
			playerInfo.kill();
		playerInfo = null;
	}

	void kill() throws IOException {
		if (serverSocket != null)
			serverSocket.close();
		for (NetConnection nc : connections.toArray(new NetConnection[0]))
			nc.kill();
	}
}
