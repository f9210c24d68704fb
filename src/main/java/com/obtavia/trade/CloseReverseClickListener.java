/*
 * Reopens the reverse quantity panel (type 1) for the close panel, replacing panel.reversePanel
 * and writing into reverseValueView.
 */
package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

final class CloseReverseClickListener implements
		View.OnClickListener {
	private TradeClosePanel panel;

	CloseReverseClickListener(TradeClosePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		int reverseVal = DataUtils
				.parseIntSafe(panel.reverseValueView
								.getText().toString());
		// An existing reversePanel's enabled state takes precedence over whether a positive
		// quantity is shown.
		boolean flag = reverseVal > 0;
		if(panel.reversePanel != null) {
			flag = panel.reversePanel.readEnabled();
		}
		// This runs after the flag is set, so an empty or zero field opens a disabled panel seeded
		// with defaultQuantity, unless an earlier panel's state overrides the flag.
		if(reverseVal <= 0) {
			reverseVal = panel.defaultQuantity;
		}
		panel.reversePanel = null;
		panel.reversePanel = panel.createQuantityPanel(
				panel.stockCode, 1, flag,
				String.valueOf(reverseVal),
				panel.reverseValueView);
	}
}
