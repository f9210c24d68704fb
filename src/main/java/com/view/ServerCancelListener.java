package com.view;

import android.view.View;

/**
 * Button 取消 under the server list: leaves the list (or the login to the picked server) and
 * shows the login form.
 */
final class ServerCancelListener implements View.OnClickListener {
	private JMain owner;

	ServerCancelListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		JMain.clearServerSelect(owner);
		owner.client.connectionSettings.close();
		CancelClickListener.restoreForm(owner);
	}
}
