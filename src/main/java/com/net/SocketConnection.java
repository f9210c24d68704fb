package com.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One open TCP socket of a BaseConnection. Its own thread hands the input stream to the owner's
 * readPacket until that returns false, the stream fails or stop() is called.
 */
public final class SocketConnection implements Runnable {
	/* true when this socket replaced one that was lost or closed */
	public final boolean reconnected;
	public final String host;
	public final int port;
	private final BaseConnection owner;
	private final Socket socket;
	private final DataInputStream input;
	private final DataOutputStream output;
	private Thread reader;
	private volatile boolean running;

	SocketConnection(BaseConnection owner, String host, int port, int timeout, boolean reconnected)
			throws IOException {
		this.owner = owner;
		this.host = host;
		this.port = port;
		this.reconnected = reconnected;
		this.socket = new Socket();
		try {
			this.socket.connect(new InetSocketAddress(host, port), timeout);
			this.socket.setTcpNoDelay(true);
			this.input = new DataInputStream(new CountingInput(this.socket.getInputStream(), owner));
			this.output = new DataOutputStream(this.socket.getOutputStream());
		} catch (IOException e) {
			destroy();
			throw e;
		}
	}

	final void startReading() {
		this.running = true;
		this.reader = new Thread(this, "read " + this.host + ":" + this.port);
		this.reader.start();
	}

	final synchronized void send(byte[] data) throws IOException {
		this.output.write(data);
		this.output.flush();
	}

	/** Ends the read loop after the packet in hand; the socket stays open until destroy(). */
	public final void stop() {
		this.running = false;
	}

	/** Closes the socket, which also wakes a read loop blocked on it. */
	public final void destroy() {
		try {
			this.socket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public final void run() {
		boolean more = true;
		while (this.running && more) {
			more = this.owner.readPacket(this.input);
		}
		destroy();
		if (this.running) {
			this.owner.connectionLost(this);
		}
	}

	/** Adds every byte read from the socket to the owner's received-bytes counter. */
	private static final class CountingInput extends FilterInputStream {
		private final BaseConnection owner;

		CountingInput(InputStream in, BaseConnection owner) {
			super(in);
			this.owner = owner;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0) {
				this.owner.receivedBytes++;
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0) {
				this.owner.receivedBytes += n;
			}
			return n;
		}
	}
}
