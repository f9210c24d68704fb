/*
 * PageListener that shows the chosen value in its text view when one was given, and does nothing
 * else.
 */
package com.obtavia.trade;

import android.widget.TextView;

final class QuantityChangeListener implements PageListener {

	private BaseOrderPanel panel;
	private final TextView valueView;

	QuantityChangeListener(BaseOrderPanel panel, TextView valueView) {
		this.panel = panel;
		this.valueView = valueView;
	}

	@Override
	public final void onValueChosen(String value) {
		if (valueView != null)
			valueView.setText(value);
	}
}
