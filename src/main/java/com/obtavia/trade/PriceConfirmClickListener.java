package com.obtavia.trade;

import android.view.View;
import android.widget.TextView;

import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

final class PriceConfirmClickListener implements View.OnClickListener {
	private CloseOrderSlot dialog;
	private final int decimals;
	private final TextView warningView;

	PriceConfirmClickListener(CloseOrderSlot dialog, int decimals, TextView warningView) {
		this.dialog = dialog;
		this.decimals = decimals;
		this.warningView = warningView;
	}

	@Override
	public final void onClick(View v) {
		// Unchecked sends the no_value text to the callback and closes the dialog.
		if (!dialog.checkBox.isChecked()) {
			if (dialog.callback != null) {
				dialog.callback.onPageChanged(dialog.activity.getResources().getString(R.string.no_value));
			}
			dialog.dialog.cancel();
		} else {
			String value = dialog.priceEdit1.getText().toString();
			value = DataUtils.formatNumberString(value, decimals);
			double price = DataUtils.parseDoubleSafe(value);
			boolean warned = false;
			// Side 1 uses side 0's tests with limitType 0 and 1 swapped. An unknown side or
			// limitType leaves warned false.
			switch (dialog.side) {
			case 0:
				switch (dialog.mode) {
				case 0:
					if (((dialog.type == 0) && (price <= dialog.price))
							|| ((dialog.type == 1) && ((price >= dialog.price) || (price <= 0.0)))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				case 1:
					if (((dialog.type == 0) && ((price >= dialog.price) || (price <= 0.0)))
							|| ((dialog.type == 1) && (price <= dialog.price))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				}
				break;
			case 1:
				switch (dialog.mode) {
				case 0:
					if (((dialog.type == 0) && ((price >= dialog.price) || (price <= 0.0)))
							|| ((dialog.type == 1) && (price <= dialog.price))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				case 1:
					if (((dialog.type == 0) && (price <= dialog.price))
							|| ((dialog.type == 1) && ((price >= dialog.price) || (price <= 0.0)))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				}
				break;
			}
			// When warned is true the dialog stays open with the formatted text. Otherwise the
			// value goes to the callback, the keyboard is hidden and the dialog closes.
			if (warned) {
				dialog.priceEdit1.setText(value);
			} else {
				if (dialog.callback != null) {
					dialog.callback.onPageChanged(value);
				}
				CloseOrderSlot.hideKeyboard(dialog.activity, dialog.priceEdit1);
				dialog.dialog.cancel();
			}
		}
	}
}
