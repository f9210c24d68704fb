package com.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A menu item tapped: 0 setup, 1 about, 2 help, 3 exit (JMain.onMenuItem).
 */
final class MenuItemListener implements AdapterView.OnItemClickListener {
	private JMain owner;

	MenuItemListener(JMain main) {
		owner = main;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onMenuItem(position);
		owner.menuPopup.dismiss();
	}
}
