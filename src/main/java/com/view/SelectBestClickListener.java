package com.view;

import android.view.View;

/**
 * Button 最优服务器: log in to the quote server with the lowest ping.
 */
final class SelectBestClickListener implements View.OnClickListener {
	private JMain owner;

	SelectBestClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		ServerItemClickListener.loginTo(owner, owner.client.getPickedIndex());
	}
}
