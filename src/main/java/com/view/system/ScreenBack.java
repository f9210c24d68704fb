package com.view.system;

import android.app.Activity;
import android.content.Intent;

import com.view.JMain;
import com.view.market.JMarketView;

/**
 * Back from a system screen: it closes; when it was opened from the market screen (the login
 * screen is gone) and that has been closed meanwhile, the market screen opens again.
 */
final class ScreenBack {

	static void back(Activity screen) {
		if (JMain.active && (JMain.instance == null || JMain.instance.isFinishing())
				&& (JMarketView.instance == null || JMarketView.instance.isFinishing())) {
			Intent intent = new Intent();
			intent.setClass(screen, JMarketView.class);
			screen.startActivity(intent);
		}
		screen.finish();
	}
}
