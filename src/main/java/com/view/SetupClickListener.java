/*
 * Click handler that opens the login setup activity without finishing the login screen.
 */
package com.view;

import android.content.Intent;
import android.view.View;

import com.view.system.JHqLoginSetup;

final class SetupClickListener implements View.OnClickListener {
	private JMain owner;

	SetupClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		Intent localIntent = new Intent();
		localIntent.setClass(owner, JHqLoginSetup.class);
		owner.startActivity(localIntent);
	}
}
