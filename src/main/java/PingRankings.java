import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * This runs in its own thread because we don't want it to hold up the rest of the program
 * in the case it has to wait for more than 1 second for an internet reply.
 */
public class PingRankings extends Thread {
	String[] nick;
	int[] finalPosition;
	int[] finalRounds;
	String[] userKey;
	String networkKey;
	NetBoss boss;

	PingRankings(String[] nick, String[] userKey) {
		this.nick = nick;
		this.userKey = userKey;
		finalPosition = new int[nick.length];
		finalRounds = new int[nick.length];
	}

	void addRankings(int[] finalPosition, int[] finalRounds, String networkKey, NetBoss boss) {
		this.finalPosition = finalPosition;
		this.finalRounds = finalRounds;
		this.networkKey = networkKey;
		this.boss = boss;
		start();
	}

	public void run() {
		try {
			// ensure that we are given our rankings sorted in winning order
			for (int i = 0; i < nick.length; i++) {
				if (i + 1 != finalPosition[i]) // not sorted
				{
					for (int j = 0; j < nick.length; j++) {
						if (i + 1 == finalPosition[j]) {
							String temp = nick[i];
							nick[i] = nick[j];
							nick[j] = temp;

							temp = userKey[i];
							userKey[i] = userKey[j];
							userKey[j] = temp;

							int tempInt = finalPosition[i];
							finalPosition[i] = finalPosition[j];
							finalPosition[j] = tempInt;

							tempInt = finalRounds[i];
							finalRounds[i] = finalRounds[j];
							finalRounds[j] = tempInt;
						}
					}
				}
			}
			// encode the URL vars
			StringBuffer varlist = new StringBuffer("version=3.71" + "&networkKey=" + networkKey);
			for (int i = 0; i < nick.length; i++) {
				// zero out nick name if playing as unregistered
				if ("".equals(userKey[i]))
					nick[i] = "Unregistered";

				varlist.append("&" + URLEncoder.encode("nick[]") + "=" +
					URLEncoder.encode(nick[i]) +
					"&" + URLEncoder.encode("rounds[]") + "=" +
					finalRounds[i] + "&" + URLEncoder.encode("userKey[]") + "=" +
					URLEncoder.encode(userKey[i]));
			}
			// send an http request to the rankings server
			String urlstring = "http://boardgame.example/lux/addranking.php?" + varlist.toString();
			URL url = new URL(urlstring);
			StringBuffer contents = new StringBuffer();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
				String s;
				while ((s = in.readLine()) != null)
					contents.append(s);
			}
			String input = XML.extract("message", contents.toString());
			if (input == null || "".equals(input.trim()))
				return;
			input = input.replace('~', '\n');
			boss.print(input);
			boss.sendToAll(input);

		} catch (Throwable t) {
			System.out.println("Lux -> Error adding internet record info: ");
			t.printStackTrace();
		}
	}
}
