package com.obtavia.trade;

import android.widget.TextView;

final class PriceChangeListener implements PageListener {

	private BaseOrderPanel panel;
	private final TextView valueView;
	private final int stopType;

	PriceChangeListener(BaseOrderPanel panel, TextView valueView, int stopType) {
		this.panel = panel;
		this.valueView = valueView;
		this.stopType = stopType;
	}

	@Override
	public final void onValueChosen(String text) {
		if (valueView != null)
			valueView.setText(text);
		// Runs even when valueView is null, so the panel always learns which stopType was chosen.
		panel.onIndexChanged(stopType);
	}
}
