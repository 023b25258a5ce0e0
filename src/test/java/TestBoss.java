import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/** A NetBoss whose log and rankings the tests read, and the means to drive the network. */
class TestBoss extends NetBoss {
	final Vector<String> printed = new Vector<>();
	int[] finalPosition, finalRounds;

	TestBoss(String name) {
		super(name);
	}

	static TestBoss host(String name) throws IOException {
		TestBoss host = new TestBoss(name);
		host.host(0);
		return host;
	}

	/** A client that has joined this host and sent its key. */
	TestBoss join(String name) throws IOException {
		TestBoss client = new TestBoss(name);
		client.join("127.0.0.1", serverSocket.getLocalPort());
		waitForKey(name);
		return client;
	}

	/** A client that speaks the protocol by hand. */
	Raw raw(String name, String key) throws IOException {
		Raw raw = new Raw(serverSocket.getLocalPort(), "LUXCONNECT-0.6:" + name, "userKey: " + key);
		waitForKey(name);
		return raw;
	}

	private void waitForKey(String name) {
		waitFor(() -> new Vector<>(connections).stream().anyMatch(nc -> name.equals(nc.name()) && nc.userKey() != null));
	}

	void print(String text) {
		printed.add(text);
		super.print(text);
	}

	boolean printed(String part) {
		return new Vector<>(printed).stream().anyMatch(line -> line.contains(part));
	}

	void reportRankings(int[] finalPosition, int[] finalRounds) {
		this.finalPosition = finalPosition.clone();
		this.finalRounds = finalRounds.clone();
		super.reportRankings(finalPosition, finalRounds);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static class Raw {
		private final Socket socket;
		private final BufferedReader in;

		Raw(int port, String... lines) throws IOException {
			socket = new Socket("127.0.0.1", port);
			socket.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			send(lines);
		}

		void send(String... lines) throws IOException {
			for (String line : lines)
				socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
		}

		/** The lines read up to the first that starts with prefix, or up to the end of the stream. */
		Vector<String> readUntil(String prefix) throws IOException {
			Vector<String> lines = new Vector<>();
			for (String line; (line = in.readLine()) != null; ) {
				lines.add(line);
				if (line.startsWith(prefix))
					break;
			}
			return lines;
		}
	}
}
