package com.view;

import android.view.View;

/**
 * Button 取消 while the quote server is logged in to: closes the quote connection too.
 */
final class CancelLoginListener implements View.OnClickListener {
	private JMain owner;

	CancelLoginListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		owner.client.connectionSettings.close();
		CancelClickListener.restoreForm(owner);
	}
}
