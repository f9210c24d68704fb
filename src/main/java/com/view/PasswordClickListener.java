package com.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the password field opens the keyboard for it.
 */
final class PasswordClickListener implements View.OnClickListener {
	private JMain owner;

	PasswordClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		owner.passwordInput.requestFocus();
		((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(owner.passwordInput, 0);
	}
}
