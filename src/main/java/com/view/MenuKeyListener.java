/*
 * Closes the menu popup if it is showing when the menu key arrives, and returns false so the key
 * event still goes on to other handlers.
 */
package com.view;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {
	private JMain owner;

	MenuKeyListener(JMain main) {
		owner = main;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && owner.menuPopup.isShowing())
			owner.menuPopup.dismiss();
		return false;
	}
}
