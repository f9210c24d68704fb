/*
 * Plus button of the diff setup dialog: raises the parsed input by one, up to maxValue.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.TextView;

import com.util.DataUtils;

final class IncreaseClickListener implements android.view.View.OnClickListener {

	private DiffSetupView setup;
	private final TextView messageView;

	IncreaseClickListener(DiffSetupView setup, TextView messageView) {
		this.setup = setup;
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View view) {
		int iValue = DataUtils.parseIntSafe(this.setup.diffInput.getText().toString());
		// Because the check is >=, reaching maxValue stops the step; e.g. with maxValue 10, an
		// input of 10 warns and stays, while 9 becomes 10.
		if (iValue >= this.setup.maxValue) {
			DiffSetupView.showRangeWarning(this.setup, this.messageView);
		} else {
			this.setup.diffInput.setText(String.valueOf(iValue + 1));
		}
	}
}
