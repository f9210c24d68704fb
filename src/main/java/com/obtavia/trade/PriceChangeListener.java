package com.obtavia.trade;

import android.widget.TextView;

final class PriceChangeListener implements PageListener {

	private BaseOrderPanel panel;
	private final TextView valueView;
	private final int index;

	PriceChangeListener(BaseOrderPanel panel, TextView valueView, int index) {
		this.panel = panel;
		this.valueView = valueView;
		this.index = index;
	}

	@Override
	public final void onPageChanged(String text) {
		if (valueView != null)
			valueView.setText(text);
		// Runs even when valueView is null, so the panel always learns which index was chosen.
		panel.onIndexChanged(index);
	}
}
