package com.brilaria.net;

import com.brilaria.cache.TradeSession;
import com.obtavia.trade.JTradeActivity;

/**
 * The trade client of the running app: the last TradeSession built registers itself here, so
 * screens outside the trade activity can end the trade session.
 */
public final class TradeClient {
	public static TradeClient instance = null;

	private final TradeSession session;

	public TradeClient(TradeSession session) {
		this.session = session;
	}

	/**
	 * Closes the trade connection and drops the login, the account and the product list.
	 */
	public final void clear() {
		this.session.connection.close();
		this.session.resetFlags();
		this.session.resetSession();
		TradeSession.getLoginInfo().reset();
		JTradeActivity.getSession().clear();
	}
}
