package com.garsanex.core.protocol;

import com.market.quote.rights.KeyValue;
import com.market.rights.UserRight;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Body of an auth-server reply (after JQuoteAuthHead, decompressed). Strings are readUTF and
 * lists a 32-bit count followed by the entries, as in UserRight.
 * kind 1, login data: key/value pairs (key, value), servers (kind, name, host, ping, securePort,
 * plainPort), int length + market data (a kind 3 body, length 0 = none), stock list file ("" =
 * none), user name, user text, then the UserRight block, whose boards give their code entries
 * the board's own id, distinct from every market id, as market (the board's smallMarketId).
 * kind 2, a message: one string (the token reply or the error text).
 * kind 3, a list: count + strings.
 */
public final class AuthPacket {

	public static final class UserInfo {
		public String name;
		public String extra;
	}

	private final int kind;
	public KeyValue[] loginFields;
	public ServerEntry[] servers;
	public byte[] marketData;
	public String stockListFile;
	public UserInfo userInfo;
	public UserRight userRight;
	private String text;
	private String[] list;

	public AuthPacket(int kind) {
		this.kind = kind;
	}

	public static byte[] copyBytes(byte[] data, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(data, 0, copy, 0, length);
		return copy;
	}

	public final void parse(byte[] data) {
		if (data == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			if (kind == 1) {
				loginFields = new KeyValue[in.readInt()];
				for (int i = 0; i < loginFields.length; i++) {
					loginFields[i] = new KeyValue();
					loginFields[i].key = in.readUTF();
					loginFields[i].value = in.readUTF();
				}
				servers = new ServerEntry[in.readInt()];
				for (int i = 0; i < servers.length; i++) {
					servers[i] = new ServerEntry();
					servers[i].kind = in.readUTF();
					servers[i].name = in.readUTF();
					servers[i].host = in.readUTF();
					servers[i].ping = in.readUTF();
					servers[i].securePort = in.readUTF();
					servers[i].plainPort = in.readUTF();
				}
				int length = in.readInt();
				if (length > 0) {
					marketData = new byte[length];
					in.readFully(marketData);
				}
				stockListFile = in.readUTF();
				if (stockListFile.equals("")) {
					stockListFile = null;
				}
				userInfo = new UserInfo();
				userInfo.name = in.readUTF();
				userInfo.extra = in.readUTF();
				userRight = new UserRight();
				userRight.readFrom(in);
			} else if (kind == 2) {
				text = in.readUTF();
			} else {
				list = new String[in.readInt()];
				for (int i = 0; i < list.length; i++) {
					list[i] = in.readUTF();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final String errorText() {
		return text;
	}

	public final String[] readList() {
		return list;
	}
}
