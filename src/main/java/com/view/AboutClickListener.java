/*
 * A tap starts the JProductAbout activity, with the held JMain as both the intent's context and
 * the launcher.
 */
package com.view;

import android.content.Intent;
import android.view.View;

import com.view.system.JProductAbout;

final class AboutClickListener implements View.OnClickListener {
	private JMain owner;

	AboutClickListener(JMain main) {
		owner = main;
	}

	public final void onClick(View view) {
		Intent localIntent = new Intent();
		localIntent.setClass(owner, JProductAbout.class);
		owner.startActivity(localIntent);
	}
}
