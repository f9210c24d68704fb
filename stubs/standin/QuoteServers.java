package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the auth and quote stand-ins (for the real servers the app logs in to) on the ports of
 * servers.txt, with the data of users.txt, symbols.txt and news.txt, all from one folder (default
 * stubs).
 * Tests call start(new File("stubs")); alone: java -cp target/test-classes standin.QuoteServers [folder]
 */
public final class QuoteServers {
	private static final List<Listener> RUNNING = new ArrayList<>();

	private QuoteServers() {
	}

	/** Starts the stand-ins once; later calls find them running. */
	public static synchronized void start(File dir) throws IOException {
		if (!RUNNING.isEmpty()) {
			return;
		}
		Users users = new Users(new File(dir, "users.txt"));
		Market market = new Market(new File(dir, "symbols.txt"));
		List<String[]> servers = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, "servers.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				servers.add(line.trim().split("\\s+", 4));
			}
		}
		List<String[]> news = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, "news.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				news.add(line.split("\t"));
			}
		}
		for (String[] s : servers) {
			int port = Integer.parseInt(s[1]);
			if (s[0].equals("AUTH")) {
				RUNNING.add(new AuthServer(port, users, market, servers));
			} else if (s[0].equals("QT")) {
				RUNNING.add(new QuoteServer(port, users, market, news));
			}
		}
	}

	public static synchronized void stop() throws IOException {
		for (Listener l : RUNNING) {
			l.close();
		}
		RUNNING.clear();
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs"));
		System.out.println("stand-ins running; stop with Ctrl-C");
		Thread.currentThread().join();
	}
}
