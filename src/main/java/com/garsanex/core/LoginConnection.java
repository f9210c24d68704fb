package com.garsanex.core;

import android.util.Log;

import com.net.BaseConnection;
import com.net.Request;
import com.market.protocol.ClientHead;
import com.garsanex.core.protocol.ServerEntry;
import com.util.TradeSettings;
import com.view.ActivityRelay;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Timer;

/**
 * Quote login connection. It runs connect and the read loop on its own thread and is dropped by
 * TimeoutTask when no packet arrives for two minutes.
 */
public final class LoginConnection extends BaseConnection implements Runnable {
	private QuoteProcess client;
	public boolean reconnecting;
	/* after a reconnect asked for here, the next login reply shows the success text once */
	public boolean showLoginTip;
	private Request loginRequest;
	private String[] hostNames;
	private String[] hostPorts;
	private String[] hostDescriptions;
	private Thread thread;
	private Timer timer;
	private TimeoutTask timeoutTask;

	public LoginConnection(QuoteProcess process) {
		this.client = null;
		this.reconnecting = false;

		this.client = process;
	}

	// Arms a two-minute timeout; each received packet re-arms it.
	private void restartTimer() {
		// Cancelling the old Timer before scheduling a new one leaves only one timeout pending at
		// a time.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
		this.timer = new Timer();
		this.timeoutTask = new TimeoutTask(this);
		this.timer.schedule(this.timeoutTask, 120000L);
	}

	private void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
	}

	/** Closing also drops the pending timeout, so a cancelled login does not time out later. */
	@Override
	public final void close() {
		cancelTimer();
		super.close();
	}

	@Override
	public final void onAllServersFailed() {
		cancelTimer();
		ActivityRelay.sendCode(1365);
		ActivityRelay.sendCode(87);
		this.client.cancelTimer();
		close();
		ActivityRelay.sendCode(81);
		this.client.loggedIn = false;
	}

	@Override
	public final void onMessage(String message, int code) {
		ActivityRelay.sendText(message, code);
	}

	/**
	 * A null server list does nothing: no thread starts and the previous host arrays stay. The
	 * three host arrays are index-aligned copies of the entries, and the descriptions also become
	 * TradeSettings.serverNames.
	 */
	public final void start(ServerEntry[] servers, Request loginRequest, int serverIndex) {
		if (servers != null) {
			int length = servers.length;
			this.hostNames = new String[length];
			this.hostPorts = new String[length];
			this.hostDescriptions = new String[length];
			for (int i = 0; i < length; i++) {
				this.hostNames[i] = servers[i].host;
				this.hostPorts[i] = TradeSettings.secureEnabled ? servers[i].securePort : servers[i].plainPort;
				this.hostDescriptions[i] = servers[i].name;
			}
			this.loginRequest = loginRequest;
			this.serverIndex = serverIndex;
			TradeSettings.serverNames = this.hostDescriptions;
			this.reconnecting = false;
			this.closed = false;
			this.thread = null;
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	@Override
	public final boolean readPacket(DataInputStream inputStream) {
		// Every read re-arms the two-minute timeout before the header is parsed.
		cancelTimer();
		restartTimer();
		ClientHead head = new ClientHead();
		int bodyLength;
		byte[] body;
		int totalRead;
		try {
			head.readFrom(inputStream);
			// The body is dataLength minus 15, e.g. 115 gives a 100-byte body. A value below 15 is
			// rejected with false.
			bodyLength = head.dataLength - 15;
			this.receivedPackets += 1;
			if (bodyLength < 0) {
				Log.e("HQLogin", "接收印包体异常，原因是：包长度无效 " + head.dataLength);
				return false;
			}
			// Reads in chunks of up to 8192 bytes until the body is complete or the stream ends. A
			// 20000-byte body needs at least three reads.
			byte[] chunk = new byte[8192];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(
					Math.min(bodyLength, chunk.length));
			totalRead = 0;
			while (true) {
				if (totalRead >= bodyLength)
					break;
				int read = inputStream.read(chunk, 0,
						Math.min(chunk.length, bodyLength - totalRead));
				if (read == -1) {
					break;
				}
				if (read > 0) {
					buffer.write(chunk, 0, read);
					totalRead += read;
				}
			}
			body = buffer.toByteArray();
		} catch (Exception e) {
			Log.e("HQLogin", "接收印包体异常，原因是：" + e.toString(), e);
			return false;
		}
		// A body cut short by end of stream is not passed to parseData, and true is still
		// returned.
		if (totalRead == bodyLength) {
			this.lastDataLength = bodyLength;
			// A packet read after close() (a cancelled login) is dropped.
			if (this.closed)
				return false;
			this.client.parseData(body, head);
			// Returns false once the connection was stopped during handling.
			if (this.closed)
				return false;
		}
		return true;
	}

	@Override
	public final String[] getServerList() {
		return TradeSettings.serverNames;
	}

	/**
	 * Counts the retry in both TradeSettings.loginCount and reconnectCount, then starts a fresh
	 * thread with reconnecting set.
	 */
	public final void requestReconnect() {
		System.out.println("----HQLogin.requestConAgain()----");
		ActivityRelay.sendCode(86);
		TradeSettings.loginCount++;
		this.reconnectCount += 1;
		this.reconnecting = true;
		this.showLoginTip = true;
		this.closed = false;
		this.thread = null;
		this.thread = new Thread(this);
		this.thread.start();
	}

	@Override
	public final void run() {
		// Armed before connect, so a connect that hangs also times out after two minutes.
		restartTimer();
		TradeSettings.lastConnection = 1;
		connect(this.hostNames, this.hostPorts, this.serverIndex, false, this.reconnecting);
		process(this.loginRequest);
		if (this.closed) {
			cancelTimer(); // closed while connecting: no timeout follows
		}
	}
}
