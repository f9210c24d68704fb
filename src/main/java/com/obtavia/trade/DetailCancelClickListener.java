package com.obtavia.trade;

import android.view.View;

/**
 * The cancel button of the cancellable-entrust list: asks to confirm the ticked entrusts.
 */
final class DetailCancelClickListener implements View.OnClickListener {

	private DetailView detailView;

	DetailCancelClickListener(DetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		DetailView.confirmCancelEntrust(detailView);
	}
}
