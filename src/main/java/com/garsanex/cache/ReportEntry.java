package com.garsanex.cache;

import com.market.protocol.Symbol;

/** One cached page of a list: its symbols, when it was stored and the list's total length. */
public final class ReportEntry {
	private final Symbol[] symbols;
	private final long time;
	private final int total;

	public ReportEntry(Symbol[] symbols, int total) {
		this.symbols = symbols;
		this.total = total;
		this.time = System.currentTimeMillis();
	}

	public final Symbol[] getSymbols() {
		return symbols;
	}

	public final long getTime() {
		return time;
	}

	public final int getTotal() {
		return total;
	}
}
