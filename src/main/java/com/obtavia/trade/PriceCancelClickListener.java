package com.obtavia.trade;

import android.view.View;

final class PriceCancelClickListener implements View.OnClickListener {
	private TradeOrderDialog dialog;

	PriceCancelClickListener(TradeOrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.alertDialog.cancel();
		// Puts the checkbox back to its state when the dialog opened, so a toggle made inside it
		// is undone.
		dialog.priceCheckBox.setChecked(dialog.initialChecked);
	}
}
