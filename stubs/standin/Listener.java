package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Accept loop shared by the stand-in servers: listens on 127.0.0.1 only, one thread per client. */
abstract class Listener implements Runnable {
	private final ServerSocket server;

	Listener(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this, getClass().getSimpleName() + " " + port);
		t.setDaemon(true);
		t.start();
	}

	/** Talks to one client until it goes away. */
	abstract void serve(Socket client) throws IOException;

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				Thread t = new Thread(() -> {
					try (Socket s = client) {
						serve(s);
					} catch (IOException e) {
						// the client went away
					}
				}, getClass().getSimpleName() + " client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void close() throws IOException {
		server.close();
	}
}
