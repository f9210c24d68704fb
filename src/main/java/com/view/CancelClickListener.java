package com.view;

import android.view.View;

/**
 * Button 取消 while the auth server is asked: drops the auth connection and shows the login form
 * again.
 */
final class CancelClickListener implements View.OnClickListener {
	private JMain owner;

	CancelClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		restoreForm(owner);
	}

	/** Ends the login in progress and shows the form, as the Back key does. */
	static void restoreForm(JMain main) {
		main.client.preferences.reset();
		main.loginForm.setVisibility(View.VISIBLE);
		main.serverSelectLayout.setVisibility(View.GONE);
		main.loggingInLayout.setVisibility(View.GONE);
		main.autoLoginPending = false;
		main.layoutReady = true;
		main.loginFormRestored = true;
		JMain.clearServerSelect(main);
	}
}
