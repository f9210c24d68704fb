package com.view;

import android.content.Context;

import com.view.system.ChildMenuAdapter;

/**
 * The login screen's menu grid: an icon over a title for each of JMain.menuTitles(); item i is
 * JMain.onMenuItem(i).
 */
final class MenuAdapter extends ChildMenuAdapter {

	MenuAdapter(Context context, JMain main) {
		super(context, new int[] { 0, 1, 2, 3 }, JMain.menuIcons(), JMain.menuTitles());
	}
}
