package com.garsanex.cache;

import com.market.protocol.FuturesNowData;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.Symbol;
import com.util.DataUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * In-memory quote cache shared by the list, ranking and trend modules: the last quote and name
 * of each symbol, cached list pages (plain and sorted) and cached minute trends per market.
 */
public final class QuoteStore {

	public static QuoteStore instance = new QuoteStore();

	/** Pages older than this are not served. */
	public static final long PAGE_LIFETIME = 180000L;

	/** One QuoteBook per market holding cached trends. */
	public Vector books = new Vector();

	/** Keys ("market|code") of the cached trends, checked for expiry. */
	public Vector pendingKeys = new Vector();

	/** Plain board-list pages. */
	public TaxisCache taxisCache = new TaxisCache();

	private final Hashtable quotes = new Hashtable();
	private final Hashtable names = new Hashtable();
	private final Hashtable sortedPages = new Hashtable();

	static String codeOf(Symbol symbol) {
		return DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(symbol.code));
	}

	static String keyOf(Symbol symbol) {
		return symbol.marketId + "|" + codeOf(symbol);
	}

	/** Splits a trend key into {market, code}; null when it is not one. */
	public static String[] splitKey(String key) {
		if (key == null) {
			return null;
		}
		int at = key.indexOf('|');
		if (at <= 0) {
			return null;
		}
		return new String[] { key.substring(0, at), key.substring(at + 1) };
	}

	public final synchronized QuoteBook findBook(short marketId, boolean create) {
		for (int i = 0; i < books.size(); i++) {
			QuoteBook book = (QuoteBook) books.elementAt(i);
			if (book.getMarketId() == marketId) {
				return book;
			}
		}
		if (!create) {
			return null;
		}
		QuoteBook book = new QuoteBook(marketId);
		books.addElement(book);
		return book;
	}

	/** Keeps a copy of the symbol's quote and name. */
	public final synchronized void updateSymbol(PhoneSymbol symbol, FuturesNowData data) {
		if (symbol == null || data == null) {
			return;
		}
		String key = keyOf(symbol.head);
		FuturesNowData copy = new FuturesNowData();
		copy.copyFrom(data);
		quotes.put(key, copy);
		PhoneSymbol name = new PhoneSymbol();
		name.copyFrom(symbol);
		names.put(key, name);
	}

	/** A copy of the cached quote of the symbol, or null. */
	public final synchronized FuturesNowData toNowData(Symbol symbol) {
		FuturesNowData data = (FuturesNowData) quotes.get(keyOf(symbol));
		if (data == null) {
			return null;
		}
		FuturesNowData copy = new FuturesNowData();
		copy.copyFrom(data);
		return copy;
	}

	/** A copy of the cached name record of the symbol, or null. */
	public final synchronized PhoneSymbol toPhoneSymbol(Symbol symbol) {
		PhoneSymbol name = (PhoneSymbol) names.get(keyOf(symbol));
		if (name == null) {
			return null;
		}
		PhoneSymbol copy = new PhoneSymbol();
		copy.copyFrom(name);
		return copy;
	}

	public final synchronized TrendSnapshot loadTrend(Symbol symbol) {
		QuoteBook book = findBook(symbol.marketId, false);
		return book == null ? null : book.getTrend(codeOf(symbol));
	}

	public final synchronized void saveTrend(PhoneSymbol symbol, TrendSnapshot snapshot) {
		if (symbol == null || snapshot == null) {
			return;
		}
		findBook(symbol.head.marketId, true).putTrend(codeOf(symbol.head), snapshot);
		String key = keyOf(symbol.head);
		if (!pendingKeys.contains(key)) {
			pendingKeys.addElement(key);
		}
	}

	public final synchronized void removeTrend(Symbol symbol) {
		QuoteBook book = findBook(symbol.marketId, false);
		if (book != null) {
			book.removeTrend(codeOf(symbol));
		}
		pendingKeys.removeElement(keyOf(symbol));
	}

	/** Stores one page of a sorted list (ranking). */
	public final synchronized void storeReport(int market, Symbol[] rows, int page, int total, int sortType,
			int sortOrder) {
		sortedPages.put(market + "|" + page + "|" + sortType + "|" + sortOrder, new ReportEntry(rows, total));
	}

	/** The cached page of a sorted list, or null when none is stored. */
	public final synchronized ReportEntry findReport(short market, int page, int sortType, byte sortOrder) {
		return (ReportEntry) sortedPages.get(market + "|" + page + "|" + sortType + "|" + sortOrder);
	}

	/** Forgets every cached page (plain and sorted) of the market. */
	public final synchronized void clearMarket(short market) {
		String prefix = market + "|";
		for (Enumeration e = sortedPages.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(prefix)) {
				sortedPages.remove(key);
			}
		}
		taxisCache.clear(market);
	}

	/** Cached pages of the plain board lists, keyed by market and page. */
	public static final class TaxisCache {
		private final Hashtable pages = new Hashtable();
		private final Hashtable totals = new Hashtable();

		public final synchronized void storePage(int market, Symbol[] rows, int page, int total, int rowsPerPage) {
			pages.put(market + "|" + page, new ReportEntry(rows, total));
			totals.put(Integer.valueOf(market), Integer.valueOf(total));
		}

		/** The rows of a page stored less than three minutes ago, or null. */
		public final synchronized Symbol[] getCachedSymbols(short market, int page) {
			ReportEntry entry = (ReportEntry) pages.get(market + "|" + page);
			if (entry == null || System.currentTimeMillis() - entry.getTime() > PAGE_LIFETIME) {
				return null;
			}
			return entry.getSymbols();
		}

		/** The list length last stored for the market. */
		public final synchronized int getTotal(short market) {
			Integer total = (Integer) totals.get(Integer.valueOf(market));
			return total == null ? 0 : total.intValue();
		}

		final synchronized void clear(short market) {
			String prefix = market + "|";
			for (Enumeration e = pages.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				if (key.startsWith(prefix)) {
					pages.remove(key);
				}
			}
			totals.remove(Integer.valueOf(market));
		}
	}
}
