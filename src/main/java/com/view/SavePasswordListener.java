package com.view;

import android.widget.CompoundButton;

/**
 * 保存密码 unticked: auto login needs the saved password, so it is unticked too.
 */
final class SavePasswordListener implements CompoundButton.OnCheckedChangeListener {
	private JMain owner;

	SavePasswordListener(JMain main) {
		owner = main;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			owner.autoLoginBox.setChecked(false);
		}
	}
}
