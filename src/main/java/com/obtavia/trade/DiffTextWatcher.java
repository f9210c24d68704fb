package com.obtavia.trade;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.util.DataUtils;

final class DiffTextWatcher implements TextWatcher {

	private DiffSetupView setup;
	private final TextView messageView;

	DiffTextWatcher(DiffSetupView setup, TextView messageView) {
		this.setup = setup;
		this.messageView = messageView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int iValue = DataUtils.parseIntSafe(this.setup.diffInput.getText().toString());
		// Values above maxValue are replaced by currentValue with a warning; the lower bound is
		// checked only on confirm. setText runs this watcher again, so currentValue must not exceed
		// maxValue or it repeats without end.
		if (iValue > this.setup.maxValue) {
			DiffSetupView.showRangeWarning(this.setup, this.messageView);
			this.setup.diffInput.setText(String.valueOf(this.setup.currentValue));
		}
	}
}
