/*
 * Opens the stop-loss price panel (stopType 1, isStop 1) for the side chosen by buyTypeButton. It
 * stores the panel in the matching stopLossOrders slot, with stopLossValueView as the target view.
 */
package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

final class CloseStopLossClickListener implements
		View.OnClickListener {
	private TradeClosePanel panel;

	CloseStopLossClickListener(TradeClosePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// 0 when the buy type is checked, else 1. It picks both the stopLossOrders slot and the
		// stopValues entry, 1 or 3.
		int idx = panel.buyTypeButton.isChecked() ? 0 : 1;
		boolean flag = panel.stopLossOrders[idx] != null ? panel.stopLossOrders[idx]
				.checkState() : false;
		String stopPriceText = idx == 0 ? TradeClosePanel.stopValues[1]
				: TradeClosePanel.stopValues[3];
		double stopPrice = DataUtils.parseDoubleSafe(stopPriceText);
		if (stopPrice <= 0.0D) {
			// Falls back to the panel's stopLossPrice when the stored value is not positive.
			stopPriceText = panel.stopLossPrice;
			stopPrice = DataUtils.parseDoubleSafe(stopPriceText);
		}
		// A panel opened for the first time starts checked when a positive stop price is known; a
		// reopened one keeps its previous checkState.
		if (panel.stopLossOrders[idx] == null && stopPrice > 0.0D) {
			flag = true;
		}
		StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(panel.stockCode);
		int digit = 2;
		if (stockInfo != null) {
			digit = stockInfo.decimalDigits;
		}
		panel.stopLossOrders[idx] = null;
		panel.stopLossOrders[idx] = panel.createPricePanel(
				panel.stockCode, idx, 1, 1, flag,
				panel.appointPriceEdit.getText().toString(),
				DataUtils.formatNumberString(stopPriceText, digit),
				panel.stopLossValueView);
	}
}
