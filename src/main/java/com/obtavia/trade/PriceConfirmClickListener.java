/*
 * Confirm handler for the close-order price dialog. With the check box cleared, it reports the
 * no_value string to the slot's callback and closes. With it checked, it formats the typed price
 * to the given decimals and checks it against slot.price according to stopType, mode and
 * direction. It then either keeps the dialog open with a warning in warningView, or passes the
 * formatted value on and closes.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.TextView;

import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

final class PriceConfirmClickListener implements View.OnClickListener {
	private CloseOrderSlot slot;
	private final int decimals;
	private final TextView warningView;

	PriceConfirmClickListener(CloseOrderSlot slot, int decimals, TextView warningView) {
		this.slot = slot;
		this.decimals = decimals;
		this.warningView = warningView;
	}

	@Override
	public final void onClick(View v) {
		if (!slot.checkBox.isChecked()) {
			if (slot.callback != null) {
				slot.callback.onValueChosen(slot.activity.getResources().getString(R.string.no_value));
			}
			// This path closes the dialog without calling hideKeyboard, unlike the checked path
			// below.
			slot.dialog.cancel();
		} else {
			String value = slot.setPriceEdit.getText().toString();
			// The check below uses the formatted text, so the same string is either shown back or
			// handed to the callback.
			value = DataUtils.formatNumberString(value, decimals);
			double price = DataUtils.parseDoubleSafe(value);
			boolean warned = false;
			// stopType 1 uses stopType 0's tests with mode 0 and 1 swapped. An unknown stopType or
			// mode leaves warned false.
			switch (slot.stopType) {
			case 0:
				switch (slot.mode) {
				case 0:
					// With slot.price 100 and direction 0, an entry of 100 warns and 101 passes.
					// With direction 1, 100, 120 or 0 warn and 99 passes.
					if (((slot.direction == 0) && (price <= slot.price))
							|| ((slot.direction == 1) && ((price >= slot.price) || (price <= 0.0)))) {
						// warned takes whatever showPriceWarning returns, so a false return lets
						// the value through and closes the dialog.
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				case 1:
					if (((slot.direction == 0) && ((price >= slot.price) || (price <= 0.0)))
							|| ((slot.direction == 1) && (price <= slot.price))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				}
				break;
			case 1:
				switch (slot.mode) {
				case 0:
					if (((slot.direction == 0) && ((price >= slot.price) || (price <= 0.0)))
							|| ((slot.direction == 1) && (price <= slot.price))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				case 1:
					if (((slot.direction == 0) && (price <= slot.price))
							|| ((slot.direction == 1) && ((price >= slot.price) || (price <= 0.0)))) {
						warned = CloseOrderSlot.showPriceWarning(warningView);
					}
					break;
				}
				break;
			}
			// When warned is true the dialog stays open with the formatted text. Otherwise the
			// value goes to the callback, the keyboard is hidden and the dialog closes.
			if (warned) {
				slot.setPriceEdit.setText(value);
			} else {
				if (slot.callback != null) {
					slot.callback.onValueChosen(value);
				}
				CloseOrderSlot.hideKeyboard(slot.activity, slot.setPriceEdit);
				slot.dialog.cancel();
			}
		}
	}
}
