/*
 * Steps the quantity field up while it is below panel.maxQuantity. At or above the limit it leaves
 * the text as is and disables the plus button. The minus button is enabled either way.
 */
package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

final class QuantityIncreaseListener implements View.OnClickListener{
	private TradeClosePanel panel;

	QuantityIncreaseListener(TradeClosePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		int quantity = DataUtils.parseIntSafe(panel.numberEdit
				.getText().toString());
		if(quantity < panel.maxQuantity) {
			panel.numberEdit
					.setText(String
							.valueOf(quantity + 1));
			panel.delNumberButton
					.setEnabled(true);
		} else {
			panel.addNumberButton
					.setEnabled(false);
			panel.delNumberButton
					.setEnabled(true);
		}
	}
}
