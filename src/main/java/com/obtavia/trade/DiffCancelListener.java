/*
 * Cancel button of the diff setup dialog: closes it and sets the checkbox back to the saved
 * enabled flag, undoing any toggle.
 */
package com.obtavia.trade;

import android.view.View;

final class DiffCancelListener implements android.view.View.OnClickListener {

	private DiffSetupView setup;

	DiffCancelListener(DiffSetupView setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		this.setup.dialog.cancel();
		this.setup.checkBox.setChecked(this.setup.enabled);
	}
}
