/*
 * Confirm button of the diff setup dialog. With the checkbox cleared it reports the no_value
 * string; otherwise it parses the input, range-checks it, and reports the number before closing.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.TextView;

import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	private DiffSetupView setup;
	private final TextView messageView;

	ConfirmClickListener(DiffSetupView setup, TextView messageView) {
		this.setup = setup;
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View view) {
		// With the box unchecked, the typed value is ignored and the callback gets the no_value
		// resource string.
		if (!this.setup.checkBox.isChecked()) {
			if (this.setup.callback != null)
				this.setup.callback.onValueChosen(this.setup.activity.getResources()
						.getString(R.string.no_value));
			this.setup.dialog.cancel();
		} else {
			// parseIntSafe's result is both checked and reported, so the callback receives the
			// parsed number rather than the raw text.
			int iValue = DataUtils.parseIntSafe(this.setup.diffInput.getText().toString());

			// Below minValue is rejected for displayMode 0 or 1; other displayMode values skip the lower
			// bound. Above maxValue is always rejected. A rejected value keeps the dialog open.
			if (iValue < this.setup.minValue && this.setup.displayMode == 0
					|| iValue < this.setup.minValue && this.setup.displayMode == 1) {
				DiffSetupView.showRangeWarning(this.setup, this.messageView);
			} else if (iValue > this.setup.maxValue) {
				DiffSetupView.showRangeWarning(this.setup, this.messageView);
			} else {
				if (this.setup.callback != null)
					this.setup.callback.onValueChosen(String.valueOf(iValue));
				// The soft keyboard is hidden before the dialog is cancelled so it does not stay
				// on screen afterwards.
				DiffSetupView.hideKeyboard(this.setup.activity,
						this.setup.diffInput);
				this.setup.dialog.cancel();
			}
		}
	}
}
