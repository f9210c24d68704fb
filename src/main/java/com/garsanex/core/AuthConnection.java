package com.garsanex.core;

import com.market.protocol.JQuoteAuthHead;
import com.market.protocol.UserAuth;
import com.net.BaseConnection;
import com.util.TradeSettings;
import com.view.ActivityRelay;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Auth-server connection. login() connects to the auth servers JMain.validateAndSave put in
 * TradeSettings (hostList, port sessionId, names portList) and sends a UserAuth whose config is
 * the UTF-8 text "User=name\nPwd=password"; every reply frame (JQuoteAuthHead + authLength body
 * bytes) goes to QuoteProcess.parseAuthData. Code 64 tells JMain that no auth server answered;
 * JMain then calls connect() to try again.
 */
public final class AuthConnection extends BaseConnection implements Runnable {
	private final QuoteProcess client;
	private UserAuth request;

	public AuthConnection(QuoteProcess process) {
		this.client = process;
	}

	public final void login(String user, String pw) {
		close();
		byte[] config = ("User=" + user + "\nPwd=" + pw).getBytes(StandardCharsets.UTF_8);
		UserAuth auth = new UserAuth();
		auth.head = new JQuoteAuthHead();
		auth.head.requestType = 1;
		auth.head.authLength = config.length;
		auth.head.unpackedLength = config.length;
		auth.head.compressFlag = 0;
		auth.config = config;
		this.request = auth;
		connect();
	}

	/** Tries the auth servers again with the last login request. */
	public final void connect() {
		if (this.request != null) {
			this.closed = false;
			new Thread(this).start();
		}
	}

	/** Ends the login: a later connect() (JMain's retry on code 64) does nothing until login(). */
	public final void reset() {
		this.request = null;
		close();
	}

	@Override
	public final void run() {
		String[] hosts = TradeSettings.hostList;
		String[] ports = new String[hosts == null ? 0 : hosts.length];
		Arrays.fill(ports, TradeSettings.hostListPort);
		if (connect(hosts, ports, 0, false, false)) {
			process(this.request);
		}
	}

	@Override
	public final boolean readPacket(DataInputStream in) {
		JQuoteAuthHead head = new JQuoteAuthHead();
		byte[] headBytes = new byte[22];
		byte[] body;
		try {
			// the whole header first, so that a closed stream ends the loop here
			in.readFully(headBytes);
			head.readFrom(new DataInputStream(new ByteArrayInputStream(headBytes)));
			body = new byte[head.authLength];
			in.readFully(body);
		} catch (IOException | RuntimeException e) {
			return false;
		}
		this.receivedPackets++;
		this.lastDataLength = body.length;
		if (this.closed) {
			return false; // cancelled: the reply is dropped
		}
		this.client.parseAuthData(body, head);
		return !this.closed;
	}

	@Override
	public final String[] getServerList() {
		return TradeSettings.hostListNames;
	}

	@Override
	public final void onMessage(String message, int code) {
		ActivityRelay.sendText(message, code);
	}

	/** No auth server answered; socketConnection still holds a socket that was lost, if any. */
	@Override
	public final void onAllServersFailed() {
		ActivityRelay.sendCode(64);
	}
}
