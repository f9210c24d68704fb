/*
 * Steps the close panel's quantity field down by one. At 1 or below, including empty or unparsable
 * text, it clears the field and disables the minus button. The plus button is enabled either way.
 */
package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

final class QuantityDecreaseListener implements View.OnClickListener {
	private TradeClosePanel panel;

	QuantityDecreaseListener(TradeClosePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		int quantity = DataUtils.parseIntSafe(
				panel.numberEdit.getText().toString());
		if(quantity > 1) {
			panel.numberEdit.setText(String
					.valueOf(quantity - 1));
			panel.addNumberButton
					.setEnabled(true);
			panel.delNumberButton
					.setEnabled(true);
		} else {
			panel.numberEdit.setText("");
			panel.delNumberButton
					.setEnabled(false);
			panel.addNumberButton
					.setEnabled(true);
		}
	}
}
