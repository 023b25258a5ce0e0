import java.io.IOException;

/**
 * One game as this machine plays it: the options, the world built from the board, and the
 * parts that show it. The hosting machine deals the board, counts the votes and ends the game.
 */
public class GameController {
	LuxOptions ops;
	LuxWorld world;
	LuxStats stats;
	final ViewManager viewManager = new ViewManager();
	final LuxView luxView = new LuxView();
	volatile boolean doneCreation;

	private final boolean server;
	private final NetBoss boss;
	int yesVotes, noVotes;
	private int[] finalPosition, finalRounds; // a player's place is set once it is out
	private int playersOut;

	public GameController(LuxOptions ops, boolean server, NetBoss boss) throws IOException {
		this.server = server;
		this.boss = boss;
		takeNewOps(ops);
	}

	/** Starts a new game. The players played at this machine are "Human", the others "Network". */
	void takeNewOps(LuxOptions ops) throws IOException {
		doneCreation = false;
		this.ops = ops;
		int players = ops.playerNames.length;
		ops.playerTypes = new String[players];
		for (int i = 0; i < players; i++)
			ops.playerTypes[i] = ops.playerNames[i].equals(boss.name()) ? "Human" : "Network";
		world = new LuxWorld(this);
		stats = new LuxStats(world);
		yesVotes = noVotes = playersOut = 0;
		finalPosition = new int[players];
		finalRounds = new int[players];
		if (server) // a client waits for the host's board state
			for (int i = 0; i < world.countries.length; i++) {
				world.setCountryOwner(i, i % players);
				world.setCountryArmies(i, 1);
			}
		doneCreation = true;
	}

	void takeOverPlayer(int player) {
		ops.playerTypes[player] = "Human";
	}

	/** The turn passes once more than half of the players vote yes; more than half voting no drops the vote. */
	synchronized void recieveVote(boolean yes) {
		int players = ops.playerNames.length;
		if (yes)
			yesVotes++;
		else
			noVotes++;
		if (yesVotes * 2 > players) // from another thread, so the voter is told too
			new Thread(world::nextPlayer).start();
		if (yesVotes * 2 > players || noVotes * 2 > players)
			yesVotes = noVotes = 0;
	}

	/**
	 * On the host, a player who owns nothing is out, placed behind those still in. When one is
	 * left it has won: the game is over and NetBoss gets the places and rounds for the rankings.
	 */
	synchronized void ownerChanged() {
		int players = finalPosition.length;
		if (!server || !doneCreation || playersOut >= players - 1)
			return;
		for (int p = 0; p < players; p++)
			if (finalPosition[p] == 0 && stats.getOwned(p) == 0) {
				finalPosition[p] = players - playersOut++;
				finalRounds[p] = world.round;
			}
		if (playersOut < players - 1)
			return;
		for (int p = 0; p < players; p++)
			if (finalPosition[p] == 0) {
				finalPosition[p] = 1;
				finalRounds[p] = world.round;
				String endText = ops.playerNames[p] + " has conquered the world!";
				// from another thread, so the client whose move ended the game is told too
				new Thread(() -> {
					viewManager.gameOver(endText);
					boss.reportRankings(finalPosition, finalRounds);
				}).start();
			}
	}
}
