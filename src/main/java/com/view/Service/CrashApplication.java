package com.view.Service;

import android.app.Application;

import com.brilaria.cache.TradeSession;
import com.garsanex.core.QuoteProcess;

/**
 * The application object: holds the quote client JMain creates and the one trade session the
 * trade screens share.
 */
public class CrashApplication extends Application {
	private QuoteProcess quoteClient = null;
	private TradeSession tradeSession = null;

	public final void attachClient(QuoteProcess client) {
		this.quoteClient = client;
	}

	public final QuoteProcess getQuoteClient() {
		return this.quoteClient;
	}

	public final synchronized TradeSession getTradeSession() {
		if (this.tradeSession == null) {
			this.tradeSession = new TradeSession();
		}
		return this.tradeSession;
	}
}
