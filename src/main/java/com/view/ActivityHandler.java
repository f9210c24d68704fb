package com.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs the codes posted by ActivityInterface on the UI thread. Code 0 (setText) carries a
 * message for the user, shown as a toast, before the screen handles the code itself.
 */
final class ActivityHandler extends Handler {
	private final ActivityInterface owner;

	ActivityHandler(ActivityInterface owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg1 == 0 && owner.text != null && !owner.text.equals("")) {
			Toast.makeText(owner, owner.text, Toast.LENGTH_SHORT).show();
		}
		owner.dispatchMessage(msg);
	}
}
