/*
 * Positive button that submits one order's stop-loss and stop-profit values through the panel's
 * trade session, after calling onSubmitPrepare.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class ConfirmOrderListener implements DialogInterface.OnClickListener {

	private BaseOrderPanel panel;

	private final String stockCode;
	private final String orderNo;
	private final boolean buy;
	private final String stopLoss;
	private final String stopProfit;

	ConfirmOrderListener(BaseOrderPanel panel, String stockCode, String orderNo,
			boolean buy, String stopLoss, String stopProfit) {
		this.panel = panel;
		this.stockCode = stockCode;
		this.orderNo = orderNo;
		this.buy = buy;
		this.stopLoss = stopLoss;
		this.stopProfit = stopProfit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		panel.onSubmitPrepare();
		// The side is sent as "B" when buy is true and as "S" otherwise; e.g. a sell order sends
		// "S".
		panel.tradeSession.setStopOrder(stockCode, orderNo, buy ? "B" : "S",
				stopLoss, stopProfit);
	}
}
