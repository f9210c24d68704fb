/*
 * Minus button of the diff setup dialog: lowers the parsed input by one.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.TextView;

import com.util.DataUtils;

final class DecreaseClickListener implements android.view.View.OnClickListener {

	private DiffSetupView setup;
	private final TextView messageView;

	DecreaseClickListener(DiffSetupView setup, TextView messageView) {
		this.setup = setup;
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View view) {
		int iValue = DataUtils.parseIntSafe(this.setup.diffInput.getText().toString());
		// The floor here is zero, not minValue; e.g. 0 shows the range warning and leaves the text
		// unchanged, while 3 becomes 2.
		if (iValue <= 0) {
			DiffSetupView.showRangeWarning(this.setup, this.messageView);
		} else {
			this.setup.diffInput.setText(String.valueOf(iValue - 1));
		}
	}
}
