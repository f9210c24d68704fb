package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

final class CloseDiffClickListener implements View.OnClickListener  {
	private TradeClosePanel panel;

	CloseDiffClickListener(TradeClosePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(panel.stockCode);
		String strValue = panel.diffValueView.getText().toString();
		int value = DataUtils.parseIntSafe(strValue);
		// The "未设置" text does not parse as a number, so the stock's defaultPdd is used instead, or
		// 0 when the stock is not cached.
		if("未设置".equals(strValue)) {
			value = DataUtils.parseIntSafe(stockInfo!=null?stockInfo.defaultPdd:"0");
		}
		
		// An existing diff panel's enabled state overrides the value-based default, so
		// reopening keeps the state read from the previous panel.
		boolean flag = value > 0;
		if(panel.diffPanel != null) {
			flag = panel.diffPanel.readEnabled();
		}
		panel.diffPanel = null;
		panel.diffPanel = panel.createQuantityPanel(panel.stockCode,
				0,
				flag,
				String.valueOf(value),
				panel.diffValueView);
	}
}
