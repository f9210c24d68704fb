package com.view;

import android.widget.CompoundButton;

/**
 * 自动登录 ticked: it logs in with the saved password, so 保存密码 is ticked too.
 */
final class AutoLoginListener implements CompoundButton.OnCheckedChangeListener {
	private JMain owner;

	AutoLoginListener(JMain main) {
		owner = main;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			owner.savePasswordBox.setChecked(true);
		}
	}
}
