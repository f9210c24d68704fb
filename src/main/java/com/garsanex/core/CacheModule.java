package com.garsanex.core;

import com.market.protocol.ClientHead;
import com.market.protocol.KLineInfo;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.Symbol;
import com.util.DataUtils;
import com.view.ActivityRelay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * K-line bars of the current symbol (reply type 150). The reply body is the Symbol asked for
 * (18 bytes) followed by KLineInfo records (28 bytes each), oldest first. Bars already fetched
 * are kept per symbol and period.
 */
public final class CacheModule {

	/** Bars asked for in one request. */
	public static final int BAR_COUNT = 120;

	public final QuoteProcess host;
	public PhoneSymbol symbol = null;
	public KLineInfo[] bars = null;
	public int count = 0;
	/** Bars asked for (the request's end field). */
	public int period = BAR_COUNT;
	/** Bars scrolled back from the newest. */
	public int offset = 0;
	/** Bars one chart page shows. */
	public int pageSize = 40;
	public int periodCount = 0;
	/** Bar under the chart cursor, -1 for none. */
	public int selectedIndex = -1;
	/** Replies are taken only while the chart is in use. */
	public boolean enabled = true;
	private int barPeriod = 10;
	private final Hashtable cache = new Hashtable();

	public CacheModule(QuoteProcess host) {
		this.host = host;
	}

	/** The mode value of the chart page for a period: K-line mode with the period in the low byte. */
	public static int modeFor(int period) {
		return 35072 | (period & 0xFF);
	}

	private static String keyOf(PhoneSymbol stock, int period) {
		return stock.head.marketId + "|" + DataUtils.bytesToTrimmedString(stock.head.code) + "|" + period;
	}

	/** Starts the chart of the current symbol at the period last chosen. */
	public final void init() {
		symbol = new PhoneSymbol();
		if (host.currentStock != null) {
			symbol.copyFrom(host.currentStock);
		}
		barPeriod = KLineParams.period;
		bars = null;
		count = 0;
		offset = 0;
		selectedIndex = -1;
		enabled = true;
	}

	public final void setPage(int size) {
		if (size > 0) {
			pageSize = size;
		}
	}

	/** Shows the bars held for the symbol and period; false when none are held. */
	public final boolean hasCache(PhoneSymbol stock, int period) {
		if (stock == null || host.forceRefresh) {
			return false;
		}
		KLineInfo[] held = (KLineInfo[]) cache.get(keyOf(stock, period));
		if (held == null) {
			return false;
		}
		bars = held;
		count = held.length;
		barPeriod = period;
		ActivityRelay.sendCode(87);
		ActivityRelay.sendCode(6);
		ActivityRelay.sendCode(89);
		return true;
	}

	public final void activate(int index, boolean on) {
		selectedIndex = index;
		enabled = on;
	}

	/** Drops the bars held for other symbols and periods. */
	public final void release() {
		KLineInfo[] current = symbol == null ? null : (KLineInfo[]) cache.get(keyOf(symbol, barPeriod));
		cache.clear();
		if (current != null) {
			cache.put(keyOf(symbol, barPeriod), current);
		}
	}

	public final void cacheData() {
		if (symbol != null && bars != null) {
			cache.put(keyOf(symbol, barPeriod), bars);
		}
	}

	public final boolean parse(DataInputStream in, ClientHead head) {
		try {
			if (head.body.requestType != 150 || !enabled) {
				return true;
			}
			Symbol replied = new Symbol();
			replied.readFrom(in);
			if (symbol != null && !replied.isSameSymbol(symbol.head)) {
				ActivityRelay.sendCode(87);
				return true;
			}
			int n = (head.unpackedLength - 15 - 18) / 28;
			if (n <= 0) {
				ActivityRelay.setText("当前没有数据！");
				ActivityRelay.sendCode(87);
				return true;
			}
			KLineInfo[] read = new KLineInfo[n];
			for (int i = 0; i < n; i++) {
				read[i] = new KLineInfo();
				// A bar cut short drops the reply; the bars held stay.
				if (!read[i].read(in)) {
					ActivityRelay.sendCode(87);
					return true;
				}
			}
			bars = read;
			count = n;
			barPeriod = KLineParams.period;
			offset = 0;
			cacheData();
			ActivityRelay.sendCode(87);
			ActivityRelay.sendCode(6);
			ActivityRelay.sendCode(89);
		} catch (Exception e) {
			e.printStackTrace();
			ActivityRelay.sendCode(87);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
