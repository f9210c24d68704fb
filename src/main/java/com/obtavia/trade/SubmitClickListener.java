package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

/**
 * The submit button of the close panel. A price close of a holding (mode 2) sets its stop loss
 * and take profit (601); one-click and market close send a close order (301), followed by the
 * reverse open when a reverse amount is set.
 */
final class SubmitClickListener implements View.OnClickListener {

	private TradeClosePanel panel;

	SubmitClickListener(TradeClosePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		String quantity = panel.numberEdit.getText().toString().trim();
		boolean isBuy = panel.buyTypeButton.isChecked();
		boolean confirm = panel.confirmCheckBox.isChecked();
		if (panel.closeMode == 2) {
			String stopLoss = DataUtils.formatString(panel.stopLossValueView.getText().toString(), 2);
			String stopProfit = DataUtils.formatString(panel.stopProfitValueView.getText().toString(), 2);
			panel.showOrderConfirm(panel.stockCode, panel.holdIdText, stopLoss, stopProfit, quantity, isBuy, confirm);
		} else {
			panel.showEntrustConfirm(panel.stockCode, quantity, panel.reverseValueView.getText().toString(), confirm, isBuy, false);
		}
	}
}
