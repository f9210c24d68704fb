/*
 * Cancel handler for the price dialog: it closes the dialog and sets the check box back to the
 * state held in slot.checked.
 */
package com.obtavia.trade;

import android.view.View;

final class PriceCancelClickListener implements View.OnClickListener {
	private CloseOrderSlot slot;

	PriceCancelClickListener(CloseOrderSlot slot) {
		this.slot = slot;
	}

	@Override
	public final void onClick(View v) {
		slot.dialog.cancel();
		slot.checkBox.setChecked(slot.checked);
	}
}
