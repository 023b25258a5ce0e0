// Stand-in for the rankings server, a game's server that can't be had here. Started by hand:
//   java -cp target/classes RankingServer PORT
// and reached through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Vector;

/**
 * Answers GET /lux/addranking.php: records the game, its nicks in winning order, in memory and
 * answers with a message, its lines joined by '~': the places, the rounds, and each registered
 * nick's games and wins so far.
 */
public class RankingServer {
	private static final HashMap<String, int[]> record = new HashMap<>(); // nick: games, wins

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/lux/addranking.php", RankingServer::addRanking);
		server.start();
		System.out.println("Rankings stand-in listening on port " + server.getAddress().getPort());
	}

	private static synchronized void addRanking(HttpExchange exchange) throws IOException {
		Vector<String> nicks = new Vector<>(), rounds = new Vector<>(), keys = new Vector<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			String key = URLDecoder.decode(keyValue[0], "UTF-8");
			String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
			if (key.equals("nick[]"))
				nicks.add(value);
			else if (key.equals("rounds[]"))
				rounds.add(value);
			else if (key.equals("userKey[]"))
				keys.add(value);
		}
		StringBuffer message = new StringBuffer("Game recorded for " + nicks.size() + " players");
		for (int i = 0; i < nicks.size(); i++) {
			message.append("~" + (i + 1) + ". " + nicks.get(i) + ", " + rounds.get(i) + " rounds");
			if (keys.get(i).isEmpty())
				continue; // an unregistered player is not ranked
			int[] games = record.computeIfAbsent(nicks.get(i), nick -> new int[2]);
			games[0]++;
			if (i == 0)
				games[1]++;
			message.append(" (" + games[0] + " games, " + games[1] + " wins)");
		}
		System.out.println(message);
		byte[] answer = ("<message>" + message + "</message>").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
