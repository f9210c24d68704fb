package com.obtavia.trade;

import android.view.View;

/**
 * Shows the record menu for this key over the owner's view, then calls selectRecord with 0 and -1.
 */
final class EntrustListBackListener implements View.OnClickListener {
	private final String key;
	private RecordListListener listener;

	EntrustListBackListener(RecordListListener listener1, String s) {
		listener = listener1;
		key = s;
	}

	@Override
    public final void onClick(View view)
    {
		listener.owner.activity.showViewWithListenerAndAction(listener.owner.getContentView(), key, null, listener.owner);
		listener.owner.activity.setRefreshButton(0, -1, listener.owner);
    }
}
