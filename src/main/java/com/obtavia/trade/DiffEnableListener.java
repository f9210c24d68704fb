/*
 * Ties the enabled state of the diff input and its two buttons to the checkbox.
 */
package com.obtavia.trade;

import android.widget.Button;
import android.widget.CompoundButton;

final class DiffEnableListener implements CompoundButton.OnCheckedChangeListener {

	private DiffSetupView setup;
	private final Button firstButton;
	private final Button secondButton;

	DiffEnableListener(DiffSetupView setup, Button firstButton,
			Button secondButton) {
		this.setup = setup;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// All three follow isChecked directly, so unchecking disables the input and both buttons
		// together, and rechecking restores them.
		setup.diffInput.setEnabled(isChecked);
		firstButton.setEnabled(isChecked);
		secondButton.setEnabled(isChecked);
	}
}
