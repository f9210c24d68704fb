package standin;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The markets, boards and symbols of the stand-ins, read from symbols.txt (names without
 * spaces). A symbol's price
 * moves along its series, one step every STEP seconds of the clock, round and round; everything
 * else the stand-ins tell about a symbol is derived from that series.
 */
final class Market {
	static final int STEP = 3;

	static final class Exchange {
		short id;
		int type;
		short[][] sessions;
		String name;
	}

	static final class Block {
		/* its own id, distinct from every market id: the app keys its lists by it */
		short id;
		/* the market-time entry of the board: its first market's, under the board's id */
		Exchange time;
		int sortOrder;
		short[] markets;
		String[] prefixes;
		String name;
	}

	static final class Sym {
		short market;
		String code;
		String name;
		int decimals;
		float base;
		float[] series;
	}

	final List<Exchange> exchanges = new ArrayList<>();
	final List<Block> blocks = new ArrayList<>();
	final List<Sym> symbols = new ArrayList<>();

	Market(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("market")) {
				Exchange e = new Exchange();
				e.id = Short.parseShort(f[1]);
				e.type = Integer.parseInt(f[2]);
				String[] parts = f[3].split(",");
				e.sessions = new short[parts.length][];
				for (int i = 0; i < parts.length; i++) {
					String[] oc = parts[i].split("-");
					e.sessions[i] = new short[] { Short.parseShort(oc[0]), Short.parseShort(oc[1]) };
				}
				e.name = f[4];
				exchanges.add(e);
			} else if (f[0].equals("block")) {
				Block b = new Block();
				b.id = Short.parseShort(f[1]);
				b.sortOrder = Integer.parseInt(f[2]);
				String[] masks = f[3].split(",");
				b.markets = new short[masks.length];
				b.prefixes = new String[masks.length];
				for (int i = 0; i < masks.length; i++) {
					b.markets[i] = Short.parseShort(masks[i].split(":")[0]);
					b.prefixes[i] = masks[i].split(":")[1];
				}
				b.name = f[4];
				b.time = new Exchange();
				b.time.id = b.id;
				b.time.type = exchange(b.markets[0]).type;
				b.time.sessions = exchange(b.markets[0]).sessions;
				b.time.name = b.name;
				blocks.add(b);
			} else if (f[0].equals("symbol")) {
				Sym s = new Sym();
				s.market = Short.parseShort(f[1]);
				s.code = f[2];
				s.name = f[3];
				s.decimals = Integer.parseInt(f[4]);
				s.base = Float.parseFloat(f[5]);
				String[] prices = f[6].split(",");
				s.series = new float[prices.length];
				for (int i = 0; i < prices.length; i++) {
					s.series[i] = Float.parseFloat(prices[i]);
				}
				symbols.add(s);
			}
		}
	}

	Block block(int id) {
		for (Block b : blocks) {
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}

	Exchange exchange(int id) {
		for (Exchange e : exchanges) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	/** The symbols of one market, or those whose code starts with prefix in market. */
	List<Sym> select(int market, String prefix) {
		List<Sym> list = new ArrayList<>();
		for (Sym s : symbols) {
			if (s.market == market && s.code.startsWith(prefix)) {
				list.add(s);
			}
		}
		return list;
	}

	Sym find(int market, String code) {
		for (Sym s : symbols) {
			if (s.market == market && s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** The price of s in the step that holds second t. */
	static float price(Sym s, long t) {
		return s.series[(int) ((t / STEP) % s.series.length)];
	}

	/** Text of at most size-2 bytes as UTF-16LE, zero padded to size bytes. */
	static byte[] utf16(String text, int size) {
		byte[] b = new byte[size];
		byte[] t = text.getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, size - 2));
		return b;
	}

	/** Text of at most size-1 bytes as single-byte characters, zero padded to size bytes. */
	static byte[] ascii(String text, int size) {
		byte[] b = new byte[size];
		byte[] t = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, size - 1));
		return b;
	}

	/** Symbol: i16 market, byte[16] code (18 bytes). */
	static void writeSymbol(DataOutputStream out, Sym s) throws IOException {
		out.writeShort(s.market);
		out.write(ascii(s.code, 16));
	}

	/** PhoneSymbol: Symbol, byte[32] UTF-16LE name, byte[32] code text, u8 decimals (83 bytes). */
	static void writePhoneSymbol(DataOutputStream out, Sym s) throws IOException {
		writeSymbol(out, s);
		out.write(utf16(s.name, 32));
		out.write(ascii(s.code, 32));
		out.writeByte(s.decimals);
	}

	/**
	 * MarketInfoResponse: i16 size, u8 type, i16 big market, i16 market, u8 product type,
	 * u8 time zone, i32 open time (s), i16 volume unit, i32 x4 trade days, u8 n, (i16 open,
	 * i16 close) x n.
	 */
	static void writeExchange(DataOutputStream out, Exchange e) throws IOException {
		out.writeShort(32 + 4 * e.sessions.length);
		out.writeByte(e.type);
		out.writeShort(e.type);
		out.writeShort(e.id);
		out.writeByte(e.type);
		out.writeByte(8);
		out.writeInt(e.sessions[0][0] * 60);
		out.writeShort(1);
		long today = now() / 86400L * 86400L;
		for (int i = 0; i < 4; i++) {
			out.writeInt((int) (today - i * 86400L));
		}
		out.writeByte(e.sessions.length);
		for (short[] oc : e.sessions) {
			out.writeShort(oc[0]);
			out.writeShort(oc[1]);
		}
	}
}
