package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the real auth server (first login stage), on 127.0.0.1. It checks the name and
 * password of a login request against users.txt and answers with the login data: login fields,
 * the QT and TD servers of servers.txt, the user's markets and boards (symbols.txt) as rights.
 * A wrong password gets an error reply (packet type 50) with the reason.
 *
 * Frames both ways: JQuoteAuthHead, 22 bytes big-endian ('#', 3, i32 body length, i32 unpacked
 * length, i16 type, i32 packet id, u8 compress flag, u8 encode format, i32 reserved), then the
 * body. Request type 1: the body is UTF-8 "User=name\nPwd=password" (AuthConnection). The reply
 * body is not shown by the app's tree; it was written together with the app's AuthPacket parser
 * in the plainest form the reading code implies: strings are writeUTF, lists an i32 count and
 * the entries, as UserRight.readFrom reads its lists.
 * Type 1 reply: fields (key, value) for LoginInfo.parseFields; servers (kind, name, host, ping,
 * secure port, plain port); i32 length + market names (an i32 count of strings, read by
 * AuthPacket(3)); the own-selection list the quote stand-in last got from the user (type 400,
 * "" none); user name; notice; the UserRight block.
 * Type 50 reply: one string, the error text.
 */
final class AuthServer extends Listener {
	private final Users users;
	private final Market market;
	private final List<String[]> servers;
	private final AtomicInteger sessions = new AtomicInteger();
	private final AtomicInteger online = new AtomicInteger();

	AuthServer(int port, Users users, Market market, List<String[]> servers) throws IOException {
		super(port);
		this.users = users;
		this.market = market;
		this.servers = servers;
	}

	@Override
	void serve(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		Users.User user = null;
		try {
			while (true) {
				in.readFully(new byte[2]);
				int length = in.readInt();
				in.readInt();
				short type = in.readShort();
				int packetId = in.readInt();
				in.readFully(new byte[6]);
				byte[] body = new byte[length];
				in.readFully(body);
				if (type != 1) {
					reply(out, 50, packetId, text("unknown request " + type));
					continue;
				}
				String name = "";
				String password = "";
				for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
					if (line.startsWith("User=")) {
						name = line.substring(5);
					} else if (line.startsWith("Pwd=")) {
						password = line.substring(4);
					}
				}
				Users.User found = users.check(name, password);
				if (found == null) {
					reply(out, 50, packetId, text("用户名或密码错误，请重新输入。"));
				} else {
					if (user == null) {
						online.incrementAndGet();
					}
					user = found;
					reply(out, 1, packetId, loginData(user));
				}
			}
		} finally {
			if (user != null) {
				online.decrementAndGet();
			}
		}
	}

	private static void reply(DataOutputStream out, int type, int packetId, byte[] body) throws IOException {
		out.writeByte('#');
		out.writeByte(3);
		out.writeInt(body.length);
		out.writeInt(body.length);
		out.writeShort(type);
		out.writeInt(packetId);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(0);
		out.write(body);
		out.flush();
	}

	private static byte[] text(String message) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF(message);
		return b.toByteArray();
	}

	private byte[] loginData(Users.User user) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		List<String[]> fields = new ArrayList<>();
		fields.add(new String[] { "AuthID", "1" });
		fields.add(new String[] { "ID", String.valueOf(user.id) });
		fields.add(new String[] { "Se", String.valueOf(sessions.incrementAndGet()) });
		fields.add(new String[] { "Ol", String.valueOf(online.get()) });
		for (Map.Entry<String, String> e : users.fields.entrySet()) {
			fields.add(new String[] { e.getKey(), e.getValue() });
		}
		out.writeInt(fields.size());
		for (String[] kv : fields) {
			out.writeUTF(kv[0]);
			out.writeUTF(kv[1]);
		}
		List<String[]> listed = new ArrayList<>();
		for (String[] s : servers) {
			if (s[0].equals("QT") || s[0].equals("TD")) {
				listed.add(s);
			}
		}
		out.writeInt(listed.size());
		for (String[] s : listed) {
			out.writeUTF(s[0]);
			out.writeUTF(s[3]);
			out.writeUTF("127.0.0.1");
			out.writeUTF(s[2]);
			out.writeUTF(s[1]);
			out.writeUTF(s[1]);
		}
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		DataOutputStream n = new DataOutputStream(names);
		n.writeInt(user.markets.length);
		for (short id : user.markets) {
			n.writeUTF(market.exchange(id).name);
		}
		out.writeInt(names.size());
		out.write(names.toByteArray());
		out.writeUTF(user.stockList);
		out.writeUTF(user.displayName);
		out.writeUTF(user.notice);
		writeRights(out, user);
		return b.toByteArray();
	}

	/**
	 * UserRight, in UserRight.readFrom's order: boards (name, sort order, (code prefix, name,
	 * the board's own id: the app's smallMarketId, which the quote stand-in maps back)), markets (big market, market, name, right, display order, market order), news,
	 * special news, function rights (id, title).
	 */
	private void writeRights(DataOutputStream out, Users.User user) throws IOException {
		List<Market.Block> boards = new ArrayList<>();
		for (Market.Block block : market.blocks) {
			boolean granted = true;
			for (short m : block.markets) {
				granted &= Users.has(user, m);
			}
			if (granted) {
				boards.add(block);
			}
		}
		out.writeInt(boards.size());
		for (Market.Block block : boards) {
			out.writeUTF(block.name);
			out.writeUTF(String.valueOf(block.sortOrder));
			out.writeInt(block.markets.length);
			for (int i = 0; i < block.markets.length; i++) {
				out.writeUTF(block.prefixes[i]);
				out.writeUTF(block.name);
				out.writeUTF(String.valueOf(block.id));
			}
		}
		out.writeInt(user.markets.length);
		for (int i = 0; i < user.markets.length; i++) {
			Market.Exchange e = market.exchange(user.markets[i]);
			out.writeUTF(String.valueOf(e.type));
			out.writeUTF(String.valueOf(e.id));
			out.writeUTF(e.name);
			out.writeUTF("1");
			out.writeUTF(String.valueOf(i));
			out.writeUTF(String.valueOf(i));
		}
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(user.functions.length);
		for (String f : user.functions) {
			out.writeUTF(f);
			out.writeUTF(f);
		}
	}
}
