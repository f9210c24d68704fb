package com.view.market;

/** Redraws the quote page when the loading dialog closes. */
final class RedrawOnLoaded implements JMarketView.LoadingCallback {
	@Override
	public void onLoadingFinished() {
		JMarketView view = JMarketView.instance;
		if (view != null && view.quoteView != null) {
			view.quoteView.scheduleRedraw();
		}
	}
}
