package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * Confirm button for a stop order. It keeps the order values captured when the dialog was built.
 */
final class ConfirmOrderListener implements DialogInterface.OnClickListener {

	private BaseOrderPanel panel;

	private final String stockCode;
	private final String price;
	private final boolean buy;
	private final String stopProfit;
	private final String stopLoss;

	ConfirmOrderListener(BaseOrderPanel panel, String stockCode, String price,
			boolean buy, String stopProfit, String stopLoss) {
		this.panel = panel;
		this.stockCode = stockCode;
		this.price = price;
		this.buy = buy;
		this.stopProfit = stopProfit;
		this.stopLoss = stopLoss;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The panel is prepared first. The order is then sent with side "B" for buy and "S" for
		// sell.
		panel.onSubmitPrepare();
		panel.tradeSession.setStopOrder(stockCode, price, buy ? "B" : "S",
				stopProfit, stopLoss);
	}
}
