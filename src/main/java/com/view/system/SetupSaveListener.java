package com.view.system;

import android.view.View;
import android.widget.Toast;

/**
 * 保存 on the setup screen: keeps the settings and goes back.
 */
final class SetupSaveListener implements View.OnClickListener {
	private JHqLoginSetup owner;

	SetupSaveListener(JHqLoginSetup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.save();
		Toast.makeText(owner, "设置已保存", Toast.LENGTH_SHORT).show();
		ScreenBack.back(owner);
	}
}
