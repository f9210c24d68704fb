/*
 * Forwards a click to JQuoteKLineAverage.onButton with the index fixed at construction, so one
 * listener class serves several buttons.
 */
package com.view.market;

import android.view.View;

final class AverageButtonListener implements View.OnClickListener {
	private final JQuoteKLineAverage owner;
	private final int index;

	AverageButtonListener(JQuoteKLineAverage owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		this.owner.onButton(this.index);
	}
}
