package com.obtavia.trade;

import android.widget.CompoundButton;

final class PriceCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	private CloseOrderSlot dialog;

	PriceCheckBoxListener(CloseOrderSlot dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The price field is editable only while the box is checked.
		this.dialog.setPriceEdit.setEnabled(isChecked);
	}
}
