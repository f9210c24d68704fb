/*
 * Keeps the price input in step with its check box: the slot's setPriceEdit is enabled while the
 * box is checked and disabled when it is cleared.
 */
package com.obtavia.trade;

import android.widget.CompoundButton;

final class PriceCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	private CloseOrderSlot slot;

	PriceCheckBoxListener(CloseOrderSlot slot) {
		this.slot = slot;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.slot.setPriceEdit.setEnabled(isChecked);
	}
}
