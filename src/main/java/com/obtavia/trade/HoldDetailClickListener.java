/*
 * On click, fetches the hold-detail title string through the listener's page activity and shows
 * that page's content view under it.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class HoldDetailClickListener implements View.OnClickListener
{
	private CloseMarketPositionListener listener;

	HoldDetailClickListener(CloseMarketPositionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onClick(View view)
	{
		String title = listener.page.activity.getString(R.string.trade_hold_detail_title);
		listener.page.activity.showView(listener.page.contentView, title);
	}
}
