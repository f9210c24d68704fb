package com.net;

import com.codec.Encodable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * TCP client shared by the quote, auth and trade connections. connect() walks the host/port list
 * with retries on the calling (worker) thread; once a socket is open its own thread calls
 * readPacket for each packet. A socket lost while not closed is reported through onDisconnect
 * and connected again over the same list, after which onRetry runs. The old socket stays in
 * socketConnection (sends on it fail) until a new one replaces it.
 */
public abstract class BaseConnection {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int RETRY_ROUNDS = 3;
	private static final int RETRY_PAUSE = 1000;

	/* the open socket; null when not connected */
	public SocketConnection socketConnection;
	/* set by close(); a closed connection neither reads, retries nor reconnects until the
	 * subclass clears it on the thread that starts a new attempt (connect() leaves it alone, so a
	 * close() made while the attempt's thread starts up is not undone) */
	public volatile boolean closed;
	/* index in the host list of the server last tried or connected */
	protected int serverIndex;
	protected int lastDataLength;
	protected int reconnectCount;
	/* traffic since the last resetCounters(): sent bytes, received bytes, sent packets, received packets, lost connections */
	public int sentBytes;
	public int receivedBytes;
	public int sentPackets;
	public int receivedPackets;
	public int lostConnections;
	private String[] hosts;
	private String[] ports;
	private Request loginPacket;

	/**
	 * Reads one packet from the stream; false ends the read loop.
	 */
	public abstract boolean readPacket(DataInputStream in);

	/**
	 * Connects to hosts[i]:ports[i], starting at startIndex and going on through the list
	 * (only startIndex when singleServer), for up to three rounds. Returns true once a socket is
	 * open and reading. When every attempt failed, onStopConnecting and onAllServersFailed run.
	 */
	public boolean connect(String[] hostList, String[] portList, int startIndex, boolean singleServer,
			boolean reconnect) {
		if (hostList == null || portList == null || hostList.length == 0) {
			return false;
		}
		this.hosts = hostList;
		this.ports = portList;
		onConnecting();
		int count = Math.min(hostList.length, portList.length);
		int first = startIndex >= 0 && startIndex < count ? startIndex : 0;
		int tries = singleServer ? 1 : count;
		boolean firstAttempt = true;
		for (int round = 0; round < RETRY_ROUNDS; round++) {
			for (int k = 0; k < tries; k++) {
				if (this.closed) {
					return false;
				}
				int index = (first + k) % count;
				if (!firstAttempt) {
					onConnectAgain();
				}
				firstAttempt = false;
				this.serverIndex = index;
				String[] labels = getServerList();
				String label = labels != null && index < labels.length && labels[index] != null
						? labels[index] : hostList[index];
				onMessage("正在连接" + label + "...", 1365);
				try {
					SocketConnection socket = new SocketConnection(this, hostList[index],
							Integer.parseInt(portList[index].trim()), CONNECT_TIMEOUT, reconnect);
					if (this.closed) {
						socket.destroy();
						return false;
					}
					SocketConnection old = this.socketConnection;
					this.socketConnection = socket;
					if (old != null) {
						old.stop();
						old.destroy();
					}
					onConnected();
					socket.startReading();
					return true;
				} catch (IOException | RuntimeException e) {
					onConnectFailed();
				}
			}
			try {
				Thread.sleep(RETRY_PAUSE);
			} catch (InterruptedException e) {
				return false;
			}
		}
		if (!this.closed) {
			onStopConnecting();
			onAllServersFailed();
		}
		return false;
	}

	/**
	 * Sends the login packet and keeps it, so that a connection made again after a loss sends it
	 * once more (see onRetry).
	 */
	public boolean process(Request request) {
		this.loginPacket = request;
		return request instanceof Writable && write((Writable) request);
	}

	public boolean send(byte[] data) {
		SocketConnection socket = this.socketConnection;
		if (socket == null || data == null) {
			return false;
		}
		// counted before it goes: its reply can be read, and the counters handed on, before send returns
		this.sentBytes += data.length;
		this.sentPackets++;
		try {
			socket.send(data);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public boolean write(Writable packet) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		packet.write(new DataOutputStream(buffer));
		return send(buffer.toByteArray());
	}

	public boolean write(Encodable packet) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		packet.writeTo(new DataOutputStream(buffer));
		return send(buffer.toByteArray());
	}

	public void close() {
		this.closed = true;
		dropSocket();
	}

	public void resetCounters() {
		this.sentBytes = 0;
		this.receivedBytes = 0;
		this.sentPackets = 0;
		this.receivedPackets = 0;
		this.lostConnections = 0;
	}

	private void dropSocket() {
		SocketConnection socket = this.socketConnection;
		if (socket != null) {
			socket.stop();
			socket.destroy();
			this.socketConnection = null;
		}
	}

	/** Called by the read thread of a socket that ended without stop(). */
	final void connectionLost(SocketConnection socket) {
		if (this.closed || socket != this.socketConnection) {
			return;
		}
		this.lostConnections++;
		onDisconnect();
		if (this.closed) {
			return;
		}
		this.reconnectCount++;
		try {
			Thread.sleep(RETRY_PAUSE);
		} catch (InterruptedException e) {
			return;
		}
		if (!this.closed && connect(this.hosts, this.ports, this.serverIndex, false, true)) {
			onRetry();
		}
	}

	/** Display names of the servers, index-aligned with the host list, or null. */
	public String[] getServerList() {
		return null;
	}

	/** Every server failed, or the connection gave up: the default closes it. */
	public void onAllServersFailed() {
		close();
	}

	public void onMessage(String message, int code) {
	}

	/** After a lost connection was made again: the default sends the login packet once more. */
	public void onRetry() {
		if (this.loginPacket != null) {
			process(this.loginPacket);
		}
	}

	public void onConnecting() {
	}

	public void onConnected() {
	}

	public void onConnectFailed() {
	}

	public void onDisconnect() {
	}

	public void onConnectAgain() {
	}

	public void onStopConnecting() {
	}
}
