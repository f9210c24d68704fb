package com.obtavia.trade;

import android.view.View;

/**
 * Shows the owner's view under this title, then calls setRefreshButton with 0 and -1.
 */
final class EntrustListBackListener implements View.OnClickListener {
	private final String title;
	private RecordListListener listener;

	EntrustListBackListener(RecordListListener listener, String title) {
		this.listener = listener;
		this.title = title;
	}

	@Override
    public final void onClick(View view)
    {
		listener.owner.activity.showViewWithListenerAndAction(listener.owner.getContentView(), title, null, listener.owner);
		listener.owner.activity.setRefreshButton(0, -1, listener.owner);
    }
}
