/*
 * Plus button for the open panel: it raises the quantity by one, capped at panel.maxQuantity, and
 * updates the enabled state of both buttons.
 */
package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

/**
 * 加手按钮监听器
 * 
 */
final class OpenAddNumberListener implements View.OnClickListener {

	private OpenTradePanel panel;

	OpenAddNumberListener(OpenTradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		int num = DataUtils.parseIntSafe(panel.numberEdit.getText().toString());
		int maxNum = panel.maxQuantity;
		if (num < maxNum) {
			panel.numberEdit.setText(String.valueOf(num + 1));
		}
		// Example with max 5: at 4 the box becomes "5" and plus turns off. At 5 the text stays and
		// plus stays off.
		if (num + 1 == maxNum || num == maxNum) {
			panel.addNumberBtn.setEnabled(false);
		}
		num++;
		// Uses the incremented count even when the text was not raised.
		if (num <= 1) {
			panel.delNumberBtn.setEnabled(false);
		} else {
			panel.delNumberBtn.setEnabled(true);
		}
	}

}
