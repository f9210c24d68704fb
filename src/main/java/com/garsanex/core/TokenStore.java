package com.garsanex.core;

import android.content.SharedPreferences;

/**
 * The account the phone token is opened for, in the "TOKEN129" preferences file; "" when none.
 */
public final class TokenStore {
	private QuoteApp owner;
	private String prefsName;

	public String token;

	public TokenStore(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "TOKEN129";
		this.token = "";
	}

	public final void load() {
		SharedPreferences preferences = this.owner.context.getSharedPreferences(this.prefsName, 0);
		this.token = preferences.getString("token", "");
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefsName, 0).edit();
		editor.putString("token", this.token);
		editor.commit();
	}
}
