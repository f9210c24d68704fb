package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the real quote server, on 127.0.0.1. It answers from the markets, boards and
 * moving prices of symbols.txt and checks the login against users.txt.
 *
 * Frames both ways, as the app's ClientHead/ClientPubHead write and read them (big-endian):
 * u8 0x5E, u8 compress flag (sent 0: plain), u8 version, i32 data length, i32 unpacked length
 * (both 15 + body), i16 type, i32 packet id (echoed), u8 encode format, i32 connection id,
 * i32 server time (seconds since 1970 UTC), then the body.
 * Answered: 1 heartbeat (i32 session back), 2 login (ClientAuthResponse: sessions, the boards
 * the client asked for under their own ids (the ids its masks carry, from the auth rights), the
 * markets it may see and a market-time entry for each board under the board's id), 52 board list, 53 ranking, 54 code lookup,
 * 150 K-line bars, 151 ticks, 152 minute trend, 153 real-time prices (quote records: see Quote),
 * 154 trade-mode quote, 202 push list (i32 count back; the quotes of the listed symbols then come
 * as 250 pushes at every price step, the ticks of the last 151 with a push flag as 251),
 * 400 own-selection upload, 1001 news (news.txt). Other types are logged and left unanswered.
 * Admin frame (tell, for tests): type 999 from 127.0.0.1 with i16 type, u8 kind and UTF-16LE text
 * makes the stand-in send an exit (3), error (300, of that kind) or kick (351) with that text to
 * the client that sent the last request.
 * The K-line and news replies are not shown by the app's tree: they were written together with
 * the app's CacheModule and NewsModule in the plainest form their reading code implies.
 */
public final class QuoteServer extends Listener {
	private static final AtomicInteger SESSIONS = new AtomicInteger(1000);
	private static final int TELL = 999;
	private final Users users;
	private final Market market;
	/* news items: list type, time, title, text */
	private final List<String[]> news;
	/* the logged-in client that sent the last request: the one an admin frame tells */
	private volatile Session last;

	QuoteServer(int port, Users users, Market market, List<String[]> news) throws IOException {
		super(port);
		this.users = users;
		this.market = market;
		this.news = news;
	}

	/** One client: who logged in and the boards it asked for. */
	private final class Session {
		final DataOutputStream out;
		int userSession;
		int connSession;
		Users.User user;
		final List<Market.Block> blocks = new ArrayList<>();
		/* the symbols the client subscribed to (202); pushed (250) at every price step */
		volatile List<Market.Sym> pushed = new ArrayList<>();
		/* the symbol whose ticks are pushed (251), from the last 151 that asked for it */
		volatile Market.Sym ticked;
		volatile boolean closed;

		Session(DataOutputStream out) {
			this.out = out;
		}

		void reply(int type, int packetId, byte[] body) throws IOException {
			synchronized (out) {
				out.writeByte(0x5E);
				out.writeByte(0);
				out.writeByte(2);
				out.writeInt(15 + body.length);
				out.writeInt(15 + body.length);
				out.writeShort(type);
				out.writeInt(packetId);
				out.writeByte(0);
				out.writeInt(connSession);
				out.writeInt((int) Market.now());
				out.write(body);
				out.flush();
			}
		}
	}

	@Override
	void serve(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		Session session = new Session(new DataOutputStream(client.getOutputStream()));
		try {
			serve(in, session);
		} finally {
			session.closed = true;
		}
	}

	private void serve(DataInputStream in, Session session) throws IOException {
		while (true) {
			in.readFully(new byte[3]);
			int length = in.readInt();
			in.readInt();
			short type = in.readShort();
			int packetId = in.readInt();
			in.readFully(new byte[9]);
			byte[] body = new byte[length - 15];
			in.readFully(body);
			DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(answer);
			if (type == TELL) {
				told(req);
				continue;
			}
			switch (type) {
			case 1:
				out.writeInt(session.userSession);
				break;
			case 2:
				if (!login(session, req, out)) {
					continue;
				}
				break;
			case 52:
				symbolList(session, req, out);
				break;
			case 53:
				ranking(session, req, out);
				break;
			case 54:
				lookup(req, out);
				break;
			case 150:
				if (!bars(req, out)) {
					continue;
				}
				break;
			case 151:
				if (!ticks(session, req, out)) {
					continue;
				}
				break;
			case 152:
				if (!trend(req, out)) {
					continue;
				}
				break;
			case 153:
				prices(req, out);
				break;
			case 154:
				snapshot(req, out);
				break;
			case 202:
				subscribe(session, req, out);
				break;
			case 400:
				saveList(session, req);
				break;
			case 1001:
				news(req, out);
				break;
			default:
				System.err.println("quote stand-in: request type " + type + " not answered");
				continue;
			}
			if (session.user != null) {
				last = session;
			}
			session.reply(type, packetId, answer.toByteArray());
		}
	}

	/**
	 * Test hook: has the quote stand-in on this port send an exit (3), an error (300 of this kind)
	 * or a kick (351) with this text to the client that sent it the last request.
	 */
	public static void tell(int port, int type, int kind, String text) throws IOException {
		byte[] t = text.getBytes(StandardCharsets.UTF_16LE);
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeByte(0x5E);
			out.writeByte(0);
			out.writeByte(2);
			out.writeInt(15 + 3 + t.length);
			out.writeInt(15 + 3 + t.length);
			out.writeShort(TELL);
			out.writeInt(0);
			out.writeByte(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeShort(type);
			out.writeByte(kind);
			out.write(t);
			out.flush();
		}
	}

	/** An admin frame: the message it asks for, to the client of the last request. */
	private void told(DataInputStream req) throws IOException {
		int type = req.readShort();
		int kind = req.readUnsignedByte();
		byte[] text = new byte[req.available()];
		req.readFully(text);
		Session to = last;
		if (to == null) {
			return;
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		if (type == 300) {
			out.writeShort(1);
			out.writeByte(kind);
			out.writeShort(text.length);
			out.write(text);
		} else if (type == 351) {
			out.writeInt(to.user.id);
			out.writeInt(to.userSession);
			out.writeInt(1);
			out.writeInt(text.length);
			out.write(text);
		}
		to.reply(type, 0, b.toByteArray());
	}

	/** Type 2: ClientAuth in, ClientAuthResponse out; a refused login gets a type 300 error. */
	private boolean login(Session session, DataInputStream req, DataOutputStream out) throws IOException {
		req.readInt();
		req.readInt();
		String name = cString(req, 32);
		String password = cString(req, 32);
		req.readFully(new byte[20]);
		int rightsCount = req.readUnsignedByte();
		int marketCount = req.readUnsignedByte();
		session.blocks.clear();
		List<byte[]> blockNames = new ArrayList<>();
		for (int i = 0; i < rightsCount; i++) {
			int maskCount = req.readUnsignedByte();
			byte[] blockName = new byte[32];
			req.readFully(blockName);
			Market.Block block = null;
			for (int j = 0; j < maskCount; j++) {
				block = market.block(req.readShort());
				cString(req, 16);
			}
			if (block != null) {
				session.blocks.add(block);
				blockNames.add(blockName);
			}
		}
		List<Market.Exchange> markets = new ArrayList<>();
		for (int i = 0; i < marketCount; i++) {
			addMarket(markets, req.readShort());
		}
		for (Market.Block block : session.blocks) {
			for (short m : block.markets) {
				addMarket(markets, m);
			}
		}
		session.user = users.check(name, password);
		if (session.user == null) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream err = new DataOutputStream(b);
			byte[] text = "用户名或密码错误".getBytes(StandardCharsets.UTF_16LE);
			err.writeShort(1);
			err.writeByte(1);
			err.writeShort(text.length);
			err.write(text);
			session.reply(300, 0, b.toByteArray());
			return false;
		}
		for (int i = markets.size() - 1; i >= 0; i--) {
			if (!Users.has(session.user, markets.get(i).id)) {
				markets.remove(i);
			}
		}
		for (Market.Block block : session.blocks) {
			markets.add(block.time);
		}
		if (session.userSession == 0) {
			Thread t = new Thread(() -> pushLoop(session), "quote stand-in pushes");
			t.setDaemon(true);
			t.start();
		}
		session.userSession = SESSIONS.incrementAndGet();
		session.connSession = SESSIONS.incrementAndGet();
		out.writeInt(session.userSession);
		out.writeInt(session.connSession);
		out.writeInt((int) Market.now());
		out.writeInt((int) Market.now());
		out.writeByte(blockNames.size());
		out.writeByte(markets.size());
		for (int i = 0; i < blockNames.size(); i++) {
			out.writeByte(session.blocks.get(i).id);
			out.write(blockNames.get(i));
		}
		for (Market.Exchange e : markets) {
			Market.writeExchange(out, e);
		}
		return true;
	}

	/** Type 52: the symbols of a board, a page of quote records after a 9-byte header. */
	private void symbolList(Session session, DataInputStream req, DataOutputStream out) throws IOException {
		short blockId = req.readShort();
		int board = req.readUnsignedByte();
		short start = req.readShort();
		short count = req.readShort();
		int fetchQuote = req.readUnsignedByte();
		int pushFlag = req.readUnsignedByte();
		List<Market.Sym> list = board(session, blockId, board);
		out.writeShort(blockId);
		out.writeByte(board);
		out.writeShort(start);
		out.writeShort(list.size());
		out.writeByte(fetchQuote);
		out.writeByte(pushFlag);
		long now = Market.now();
		for (int i = start; i < Math.min(list.size(), start + count); i++) {
			out.write(new Quote(market, list.get(i), now).record(true));
		}
	}

	/** Type 53: the symbols of the asked boards sorted by a column, a page after a 10-byte header. */
	private void ranking(Session session, DataInputStream req, DataOutputStream out) throws IOException {
		int key = req.readUnsignedByte();
		int reverse = req.readUnsignedByte();
		int start = req.readInt();
		int count = req.readInt();
		int needInfo = req.readUnsignedByte();
		int addPush = req.readUnsignedByte();
		int items = req.readUnsignedByte();
		long now = Market.now();
		List<Quote> quotes = new ArrayList<>();
		for (int i = 0; i < items; i++) {
			short blockId = req.readShort();
			for (Market.Sym s : board(session, blockId, req.readUnsignedByte())) {
				quotes.add(new Quote(market, s, now));
			}
		}
		quotes.sort((a, b) -> Float.compare(a.sortValue(key), b.sortValue(key)));
		if (reverse != 0) {
			Collections.reverse(quotes);
		}
		out.writeByte(key);
		out.writeByte(reverse);
		out.writeInt(start);
		out.writeShort(quotes.size());
		out.writeByte(needInfo);
		out.writeByte(addPush);
		for (int i = start; i < Math.min(quotes.size(), start + count); i++) {
			out.write(quotes.get(i).record(true));
		}
	}

	/** Type 54: the symbols whose code starts with the typed text (any case), as PhoneSymbols. */
	private void lookup(DataInputStream req, DataOutputStream out) throws IOException {
		String typed = cString(req, 32).toUpperCase();
		for (Market.Sym s : market.symbols) {
			if (s.code.toUpperCase().startsWith(typed)) {
				Market.writePhoneSymbol(out, s);
			}
		}
	}

	/** Type 153: u8 push flag, u8 detail, Symbols in; the flags and a quote record each out. */
	private void prices(DataInputStream req, DataOutputStream out) throws IOException {
		int addPush = req.readUnsignedByte();
		int detail = req.readUnsignedByte();
		out.writeByte(addPush);
		out.writeByte(detail);
		long now = Market.now();
		while (req.available() >= 18) {
			Market.Sym s = market.find(req.readShort(), cString(req, 16));
			if (s != null) {
				out.write(new Quote(market, s, now).record(detail != 0));
			}
		}
	}

	/**
	 * Type 150: Symbol, u8 period, u8 offset, u8 data type, u8 jump count, i32 time, i32 bar
	 * count. Answer: the Symbol, then the bars up to that time (Quote.writeBars).
	 */
	private boolean bars(DataInputStream req, DataOutputStream out) throws IOException {
		Market.Sym s = market.find(req.readShort(), cString(req, 16));
		int period = req.readUnsignedByte();
		req.readFully(new byte[3]);
		int time = req.readInt();
		int count = req.readInt();
		if (s == null) {
			return false;
		}
		Market.writeSymbol(out, s);
		long now = Market.now();
		Quote.writeBars(out, s, period, time > 0 && time < now ? time : now, Math.max(1, Math.min(count, 500)));
		return true;
	}

	/**
	 * Type 152: Symbol, u8 push flag, u8 time type, i16 a, i16 b, i32 date. The minutes are a..b
	 * (type 0), b from a (1) or b up to a (2). Answer: Symbol, previous close and settlement,
	 * i32 day (s), u8 push flag, then a trend point for each minute traded so far.
	 */
	private boolean trend(DataInputStream req, DataOutputStream out) throws IOException {
		Market.Sym s = market.find(req.readShort(), cString(req, 16));
		int pushFlag = req.readUnsignedByte();
		int timeType = req.readUnsignedByte();
		int a = req.readShort();
		int b = req.readShort();
		long t = dayOf(req.readInt());
		if (s == null) {
			return false;
		}
		ByteArrayOutputStream points = new ByteArrayOutputStream();
		int from = timeType == 2 ? a - b + 1 : a;
		int to = timeType == 0 ? b : timeType == 1 ? a + b - 1 : a;
		Quote q = new Quote(market, s, t, new DataOutputStream(points), from, to);
		Market.writeSymbol(out, s);
		Quote.floats(out, q.prevClose, q.prevClose);
		out.writeInt((int) (t / 86400L * 86400L));
		out.writeByte(pushFlag);
		out.write(points.toByteArray());
		return true;
	}

	/**
	 * Type 151: Symbol, u8 push flag, u8 time type, i16 end minute, i16 count, i32 date. Answer:
	 * Symbol, previous close and settlement, i32 time of the last tick, u8 push flag, then the
	 * last count ticks up to the end of that minute. A push flag subscribes the symbol to 251.
	 */
	private boolean ticks(Session session, DataInputStream req, DataOutputStream out) throws IOException {
		Market.Sym s = market.find(req.readShort(), cString(req, 16));
		int pushFlag = req.readUnsignedByte();
		req.readUnsignedByte();
		int end = req.readShort();
		int count = req.readShort();
		long t = dayOf(req.readInt());
		if (s == null) {
			return false;
		}
		long last = Math.min(t, t / 86400L * 86400L + end * 60L + 59) / Market.STEP;
		long first = Math.max(t / 86400L * 86400L / Market.STEP, last - count + 1);
		float prevClose = Quote.price(s, t / 86400L * 86400L / Market.STEP - 1);
		Market.writeSymbol(out, s);
		Quote.floats(out, prevClose, prevClose);
		out.writeInt((int) (last * Market.STEP));
		out.writeByte(pushFlag);
		for (long k = first; k <= last; k++) {
			Quote.writeTick(out, s, k);
		}
		session.ticked = pushFlag != 0 ? s : null;
		return true;
	}

	/** Now, or the last second of an earlier day that date (seconds) falls in. */
	private static long dayOf(int date) {
		long now = Market.now();
		return date > 0 && date / 86400L < now / 86400L ? date / 86400L * 86400L + 86399 : now;
	}

	/**
	 * Type 400: i32 length, 2 reserved bytes, the own-selection list as text and a closing 0. The
	 * text is kept for the user; the auth stand-in hands it back at the next login. Empty answer.
	 */
	private void saveList(Session session, DataInputStream req) throws IOException {
		byte[] text = new byte[req.readInt()];
		req.readShort();
		req.readFully(text);
		int n = text.length;
		while (n > 0 && text[n - 1] == 0) {
			n--;
		}
		if (session.user != null) {
			session.user.stockList = new String(text, 0, n, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Type 1001: UTF-16LE text of fields split by U+0001, the list type, first item and count
	 * being fields 6 to 8. Answer: UTF-16LE text, each item title, time and text split by U+0001
	 * and ended by U+0002, then a zero char.
	 */
	private void news(DataInputStream req, DataOutputStream out) throws IOException {
		byte[] body = new byte[req.available()];
		req.readFully(body);
		String[] fields = new String(body, StandardCharsets.UTF_16LE).split("\u0001");
		int first = Integer.parseInt(fields[7]);
		int count = Integer.parseInt(fields[8]);
		StringBuilder text = new StringBuilder();
		int index = 0;
		for (String[] item : news) {
			if (item[0].equals(fields[6]) && index++ >= first && index <= first + count) {
				text.append(item[2]).append('\u0001').append(item[1]).append('\u0001').append(item[3]).append('\u0002');
			}
		}
		out.write(text.append('\u0000').toString().getBytes(StandardCharsets.UTF_16LE));
	}

	/** Type 202: Symbol, u8 push type, u8 result type each; the list replaces the pushed set. */
	private void subscribe(Session session, DataInputStream req, DataOutputStream out) throws IOException {
		List<Market.Sym> list = new ArrayList<>();
		while (req.available() >= 20) {
			Market.Sym s = market.find(req.readShort(), cString(req, 16));
			req.readShort();
			if (s != null) {
				list.add(s);
			}
		}
		session.pushed = list;
		out.writeInt(list.size());
	}

	/** Sends the subscribed quotes (250) and ticks (251) right after every price step. */
	private void pushLoop(Session session) {
		try {
			while (!session.closed) {
				long step = Market.STEP * 1000L;
				Thread.sleep(step - System.currentTimeMillis() % step + 50);
				List<Market.Sym> list = session.pushed;
				long now = Market.now();
				if (!list.isEmpty()) {
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					for (Market.Sym s : list) {
						b.write(new Quote(market, s, now).push());
					}
					session.reply(250, 0, b.toByteArray());
				}
				Market.Sym ticked = session.ticked;
				if (ticked != null) {
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					DataOutputStream tick = new DataOutputStream(b);
					Market.writeSymbol(tick, ticked);
					Quote.writeTick(tick, ticked, now / Market.STEP);
					session.reply(251, 0, b.toByteArray());
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	/**
	 * Type 154: byte[32] code, u8 flag. Answer: PhoneSymbol, latest price, best bid and best ask
	 * (volume, price); nothing for an unknown code.
	 */
	private void snapshot(DataInputStream req, DataOutputStream out) throws IOException {
		String code = cString(req, 32);
		for (Market.Sym s : market.symbols) {
			if (s.code.equalsIgnoreCase(code)) {
				Quote q = new Quote(market, s, Market.now());
				Market.writePhoneSymbol(out, s);
				Quote.floats(out, q.last);
				q.levels(out, 1);
				return;
			}
		}
	}

	/** Board 1 is a market (blockId its id), board 0 one of the blocks of the login (blockId the block's id). */
	private List<Market.Sym> board(Session session, int blockId, int board) {
		List<Market.Sym> list = new ArrayList<>();
		if (session.user == null) {
			return list;
		}
		Market.Block block = market.block(blockId);
		if (board == 1 && Users.has(session.user, blockId)) {
			list.addAll(market.select(blockId, ""));
		} else if (board == 0 && session.blocks.contains(block)) {
			for (int i = 0; i < block.markets.length; i++) {
				if (Users.has(session.user, block.markets[i])) {
					list.addAll(market.select(block.markets[i], block.prefixes[i]));
				}
			}
		}
		return list;
	}

	private void addMarket(List<Market.Exchange> list, int id) {
		Market.Exchange e = market.exchange(id);
		if (e != null && !list.contains(e)) {
			list.add(e);
		}
	}

	/** Reads size bytes of single-byte text ending at the first zero. */
	private static String cString(DataInputStream in, int size) throws IOException {
		byte[] b = new byte[size];
		in.readFully(b);
		int n = 0;
		while (n < size && b[n] != 0) {
			n++;
		}
		return new String(b, 0, n, StandardCharsets.UTF_8);
	}
}
