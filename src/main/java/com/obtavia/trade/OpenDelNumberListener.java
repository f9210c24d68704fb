/*
 * Minus button for the open panel: it lowers the quantity by one, never below 1, and always
 * re-enables plus.
 */
package com.obtavia.trade;

import android.view.View;

import com.util.DataUtils;

/**
 * 减手按钮监听器
 * 
 */
final class OpenDelNumberListener implements View.OnClickListener {

	private OpenTradePanel panel;

	OpenDelNumberListener(OpenTradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		int num = DataUtils.parseIntSafe(panel.numberEdit.getText().toString());
		if (num > 1) {
			num--;
		}
		// Example: from 2 or from 1 the result is 1, so minus turns off. From 3 the result is 2,
		// and minus keeps its state.
		if (num - 1 == 0) {
			panel.delNumberBtn.setEnabled(false);
		}
		panel.numberEdit.setText(String.valueOf(num));
		panel.addNumberBtn.setEnabled(true);
	}

}
