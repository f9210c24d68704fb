package com.view;

import android.view.View;

/**
 * Button 取消 while logging in (auth server, server list or quote server): ends that login and
 * shows the login form again.
 */
final class CancelClickListener implements View.OnClickListener {
	private JMain owner;

	CancelClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		restoreForm(owner);
	}

	/** Ends the login in progress, at the auth or the quote server, and shows the form. */
	static void restoreForm(JMain main) {
		main.client.authConnection.reset();
		main.client.quoteConnection.close();
		main.loginForm.setVisibility(View.VISIBLE);
		main.serverSelectLayout.setVisibility(View.GONE);
		main.loggingInLayout.setVisibility(View.GONE);
		main.loginInProgress = false;
		main.layoutReady = true;
		main.loginFormRestored = true;
		JMain.clearServerSelect(main);
	}
}
