/*
 * Shows one TextView holding the app name and update date from string resources; Back goes through
 * ScreenBack.back.
 */
package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;

/**
 * 关于: the program's name and its update date.
 */
public class JProductAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于");
		TextView text = new TextView(this);
		text.setId(R.id.system_text);
		text.setPadding(20, 20, 20, 20);
		text.setText(getString(R.string.app_name) + "\n\n版本日期：" + getString(R.string.app_updateTime));
		setContentView(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling does not also run; other keys go
		// to Activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenBack.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
