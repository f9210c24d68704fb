/*
 * Dismisses the owner's popup when the menu key arrives while the popup is showing.
 */
package com.view.system;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener
{
	private JQuoteChildSetUp owner;
	PopupKeyListener(JQuoteChildSetUp owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_MENU&&owner.popup.isShowing())
			owner.popup.dismiss();
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}
	
}
