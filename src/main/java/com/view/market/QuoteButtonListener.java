package com.view.market;

import android.view.View;

/** The five quote buttons under the quote pages. */
final class QuoteButtonListener implements View.OnClickListener {
	private final JMarketView owner;

	QuoteButtonListener(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.quoteView.onQuoteButton(this.owner, v.getId());
	}
}
