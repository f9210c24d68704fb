package com.view;

import android.view.View;

/**
 * Button 登录: checks and keeps the input, then logs in to the auth server as the auto-login at
 * start does.
 */
final class LoginClickListener implements View.OnClickListener {
	private JMain owner;

	LoginClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		owner.hideKeyboard();
		owner.savedUser = owner.nameInput.getText().toString();
		owner.savedPassword = owner.passwordInput.getText().toString();
		owner.loggingInName.setText(owner.savedUser);

		if (!owner.validateAndSave()) {
			owner.loginInProgress = true;
			owner.loginFormRestored = false;
			owner.loginForm.setVisibility(View.GONE);
			owner.loggingInLayout.setVisibility(View.VISIBLE);
			owner.client.authConnection.login(owner.savedUser, owner.savedPassword);
		}
	}
}
