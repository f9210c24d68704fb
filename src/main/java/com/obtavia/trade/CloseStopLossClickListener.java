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
		// defaultPrices entry, 1 or 3.
		int idx = panel.buyTypeButton.isChecked() ? 0 : 1;
		boolean flag = panel.stopLossOrders[idx] != null ? panel.stopLossOrders[idx]
				.checkState() : false;
		String strVal = idx == 0 ? TradeClosePanel.stopValues[1]
				: TradeClosePanel.stopValues[3];
		double minPrice = DataUtils.parseDoubleSafe(strVal);
		// A non-positive default falls back to the panel's stopLossPrice.
		if (minPrice <= 0.0D) {
			strVal = panel.stopLossPrice;
			minPrice = DataUtils.parseDoubleSafe(strVal);
		}
		// A slot with no panel yet starts enabled whenever a positive price is available.
		if (panel.stopLossOrders[idx] == null && minPrice > 0.0D) {
			flag = true;
		}
		StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(panel.stockCode);
		int digit = 2;
		if (stockInfo != null) {
			digit = stockInfo.decimalDigits;
		}
		// The earlier panel's state survives only through flag read above.
		panel.stopLossOrders[idx] = null;
		panel.stopLossOrders[idx] = panel.createPricePanel(
				panel.stockCode, idx, 1, 1, flag,
				panel.appointPriceEdit.getText().toString(),
				DataUtils.formatNumberString(strVal, digit),
				panel.stopLossValueView);
	}
}
