package com.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the name field opens the keyboard for it.
 */
final class NameClickListener implements View.OnClickListener {
	private JMain owner;

	NameClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		owner.nameInput.requestFocus();
		((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(owner.nameInput, 0);
	}
}
