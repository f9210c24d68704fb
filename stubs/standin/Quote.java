package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Part of the quote stand-in: a symbol's quote at one moment, derived from its price series. The
 * series moves the price at three speeds: a step every Market.STEP seconds (a tick), a step every
 * series-length ticks, and a step every day; the price of tick k is series[k % n] +
 * series[k / n % n] + series[day % n] less twice the base price. The trading day is the UTC day
 * (minutes of the day are UTC, as the app counts them). The volume of tick k is 1..20, hashed
 * from k and the code; holdings grow by a quarter of the volume. Trend points (152), ticks (151,
 * 251) and K-line bars (150) come from the same ticks.
 */
final class Quote {
	static final int LEVELS = 5;

	final Market.Sym sym;
	final int type;
	final long time;
	float prevClose, last, open, high, low, average;
	long volume, totalVolume, inner, outer;
	float turnover;
	long prevHolding, holding;

	Quote(Market market, Market.Sym sym, long t) throws IOException {
		this(market, sym, t, null, 0, 0);
	}

	/**
	 * The quote at second t; when points is not null, also the trend point (i16 minute, price,
	 * average, volume, holding) of each trading minute from..to of the day that has begun by t.
	 */
	Quote(Market market, Market.Sym sym, long t, DataOutputStream points, int from, int to)
			throws IOException {
		this.sym = sym;
		Market.Exchange exchange = market.exchange(sym.market);
		this.type = exchange.type;
		long dayStart = t / 86400L * 86400L;
		long first = dayStart / Market.STEP;
		long k = t / Market.STEP;
		this.time = k * Market.STEP;
		prevHolding = 10000 + Math.abs(sym.code.hashCode() % 5000);
		prevClose = price(sym, first - 1);
		open = high = low = price(sym, first);
		float before = prevClose;
		long minuteVolume = 0;
		for (long i = first; i <= k; i++) {
			float p = price(sym, i);
			long v = volume(sym, i);
			high = Math.max(high, p);
			low = Math.min(low, p);
			totalVolume += v;
			minuteVolume += v;
			turnover += v * p;
			if (p < before) {
				inner += v;
			} else {
				outer += v;
			}
			before = p;
			int minute = (int) ((i * Market.STEP - dayStart) / 60);
			boolean minuteEnds = i == k || (int) (((i + 1) * Market.STEP - dayStart) / 60) != minute;
			if (points != null && minuteEnds && minute >= from && minute <= to && trading(exchange, minute)) {
				points.writeShort(minute);
				floats(points, p, turnover / totalVolume, minuteVolume, prevHolding + totalVolume / 4);
			}
			if (minuteEnds) {
				minuteVolume = 0;
			}
		}
		last = price(sym, k);
		volume = volume(sym, k);
		average = turnover / totalVolume;
		holding = prevHolding + totalVolume / 4;
	}

	static boolean trading(Market.Exchange exchange, int minute) {
		for (short[] oc : exchange.sessions) {
			if (minute >= oc[0] && minute < oc[1]) {
				return true;
			}
		}
		return false;
	}

	static float price(Market.Sym sym, long k) {
		int n = sym.series.length;
		return sym.series[(int) (k % n)] + sym.series[(int) (k / n % n)]
				+ sym.series[(int) (k * Market.STEP / 86400L % n)] - 2 * sym.base;
	}

	static long volume(Market.Sym sym, long k) {
		return 1 + Math.floorMod(Long.hashCode(k * 0x9E3779B97F4A7C15L) ^ sym.code.hashCode(), 20);
	}

	/**
	 * ResponseTick of tick k: i32 time, i16 ms, price, volume, amount, u8 2 when the price did
	 * not fall (outer), else 1.
	 */
	static void writeTick(DataOutputStream out, Market.Sym sym, long k) throws IOException {
		out.writeInt((int) (k * Market.STEP));
		out.writeShort(0);
		floats(out, price(sym, k), volume(sym, k), volume(sym, k) * price(sym, k));
		out.writeByte(price(sym, k) < price(sym, k - 1) ? 1 : 2);
	}

	/**
	 * Type 150: count bars of a period (codes 1-5: 1, 5, 15, 30, 60 minutes, 10 day, 11 week,
	 * 12 month of 30 days), oldest first, the last one holding t; each i32 start time, open, high,
	 * low, close, volume, amount. Whole days are summed without a walk over their ticks: the
	 * first two speeds of the price go through all their values within a day, and the volume is
	 * the mean one.
	 */
	static void writeBars(DataOutputStream out, Market.Sym sym, int period, long t, int count)
			throws IOException {
		long seconds = period <= 5 ? 60L * new int[] { 1, 5, 15, 30, 60 }[Math.max(period, 1) - 1]
				: 86400L * (period == 11 ? 7 : period == 12 ? 30 : 1);
		long last = t - t % seconds;
		for (long from = last - (count - 1) * seconds; from <= last; from += seconds) {
			float[] bar = null;
			long to = Math.min(from + seconds, t + 1);
			for (long day = from - from % 86400L; day < to; day += 86400L) {
				long k0 = Math.max(from, day) / Market.STEP;
				long k1 = (Math.min(to, day + 86400L) - 1) / Market.STEP;
				float[] part = k1 - k0 + 1 == 86400L / Market.STEP ? wholeDay(sym, k0, k1) : walk(sym, k0, k1);
				if (bar == null) {
					bar = part;
				} else {
					bar = new float[] { bar[0], Math.max(bar[1], part[1]), Math.min(bar[2], part[2]), part[3],
							bar[4] + part[4], bar[5] + part[5] };
				}
			}
			out.writeInt((int) from);
			floats(out, bar);
		}
	}

	/** Open, high, low, close, volume, amount of the ticks k0..k1. */
	private static float[] walk(Market.Sym sym, long k0, long k1) {
		float[] bar = { price(sym, k0), price(sym, k0), price(sym, k0), price(sym, k1), 0, 0 };
		for (long k = k0; k <= k1; k++) {
			bar[1] = Math.max(bar[1], price(sym, k));
			bar[2] = Math.min(bar[2], price(sym, k));
			bar[4] += volume(sym, k);
			bar[5] += volume(sym, k) * price(sym, k);
		}
		return bar;
	}

	/** The same for the ticks k0..k1 of one whole day. */
	private static float[] wholeDay(Market.Sym sym, long k0, long k1) {
		float max = sym.series[0];
		float min = sym.series[0];
		for (float p : sym.series) {
			max = Math.max(max, p);
			min = Math.min(min, p);
		}
		float level = sym.series[(int) (k0 * Market.STEP / 86400L % sym.series.length)] - sym.base;
		float volume = (k1 - k0 + 1) * 10.5f;
		return new float[] { price(sym, k0), 2 * max - sym.base + level, 2 * min - sym.base + level, price(sym, k1),
				volume, volume * (max + min - sym.base + level) };
	}

	float change() {
		return last - prevClose;
	}

	/** The value of a ranking column: 1 change ratio, 2 change, 3 latest, 14 amplitude, 15 volume ratio. */
	float sortValue(int key) {
		switch (key) {
		case 1:
			return change() / prevClose;
		case 2:
			return change();
		case 14:
			return (high - low) / prevClose;
		case 15:
			return volumeRatio();
		default:
			return last;
		}
	}

	/** Volume so far against the mean volume (10.5 a tick) of the ticks so far. */
	float volumeRatio() {
		long ticks = time % 86400L / Market.STEP + 1;
		return totalVolume / (10.5f * ticks);
	}

	/**
	 * One quote record (RowPacket for 52/53, CellPacket for 153): i16 record length, u8 type,
	 * i32 time, PhoneSymbol (or Symbol when full is false), latest, open, high, low, then the
	 * stock or futures block, every number a 32-bit float, and 5 bid and 5 ask levels.
	 */
	byte[] record(boolean full) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeByte(type);
		out.writeInt((int) time);
		if (full) {
			Market.writePhoneSymbol(out, sym);
		} else {
			Market.writeSymbol(out, sym);
		}
		floats(out, last, open, high, low);
		if (type == 0) {
			floats(out, prevClose, average, volume, totalVolume, turnover, volumeRatio(), inner, outer);
		} else {
			floats(out, prevClose, prevClose, average, prevHolding, holding - prevHolding, holding,
					totalVolume, volume, volumeRatio(), inner, outer);
		}
		out.writeByte(LEVELS);
		out.writeByte(LEVELS);
		levels(out, LEVELS);
		return sized(b);
	}

	/**
	 * One PhoneQuotePush of a 250 push carrying every field: i16 size, Symbol, u8 1 (a trade),
	 * i32 flags (bits 0-17), time, i16 0 ms, previous close and settlement, latest, open, high,
	 * low, average, volume, total volume, turnover, holding added, holding, inner, outer,
	 * volume ratio, u8 levels (asks high nibble, bids low), the levels.
	 */
	byte[] push() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		Market.writeSymbol(out, sym);
		out.writeByte(1);
		out.writeInt(0x3FFFF);
		out.writeInt((int) time);
		out.writeShort(0);
		floats(out, prevClose, prevClose, last, open, high, low, average, volume, totalVolume, turnover,
				volume / 4, holding, inner, outer, volumeRatio());
		out.writeByte(LEVELS << 4 | LEVELS);
		levels(out, LEVELS);
		return sized(b);
	}

	/** n bids below the latest price, then n asks above it, each volume and price. */
	void levels(DataOutputStream out, int n) throws IOException {
		float tick = (float) Math.pow(10, -sym.decimals);
		for (int side = -1; side <= 1; side += 2) {
			for (int i = 1; i <= n; i++) {
				floats(out, volume(sym, time / Market.STEP + side * i), last + side * i * tick);
			}
		}
	}

	/** The bytes of b after an i16 that counts them and itself. */
	private static byte[] sized(ByteArrayOutputStream b) throws IOException {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		DataOutputStream rec = new DataOutputStream(r);
		rec.writeShort(b.size() + 2);
		rec.write(b.toByteArray());
		return r.toByteArray();
	}

	static void floats(DataOutputStream out, float... values) throws IOException {
		for (float v : values) {
			out.writeInt(Float.floatToIntBits(v));
		}
	}
}
