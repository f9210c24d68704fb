/*
 * On click, this shows host.page.contentView under the hold-detail title string, with a null
 * listener. Both the activity and the view come from the page of the host
 * CloseAppointPriceListener.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class AppointHoldDetailClickListener implements View.OnClickListener {
	private CloseAppointPriceListener host;

	AppointHoldDetailClickListener(CloseAppointPriceListener host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(View v) {
		final String holdDetailTitle = host.page.activity
				.getString(R.string.trade_hold_detail_title);
		host.page.activity.showViewWithListener(
				host.page.contentView, holdDetailTitle, null);
	}
}
