package com.obtavia.trade;

import android.view.View;

final class PriceCancelClickListener implements View.OnClickListener {
	private CloseOrderSlot dialog;

	PriceCancelClickListener(CloseOrderSlot dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.cancel();
		// Puts the checkbox back to its state when the dialog opened, so a toggle made inside it
		// is undone.
		dialog.checkBox.setChecked(dialog.checked);
	}
}
