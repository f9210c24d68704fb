package com.garsanex.core;

import android.content.SharedPreferences;

/**
 * Trade login ID and password (sealed, SealedText) in the "tradeaccount129" preferences file. Both
 * are empty strings until load() finds stored values.
 */
public final class TradeAccount {
	private QuoteApp owner;
	private String prefsName;

	public String tradeLoginId;
	public String tradeLoginPassword;

	public TradeAccount(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "tradeaccount129";

		this.tradeLoginId = "";
		this.tradeLoginPassword = "";
	}

	public final void load() {
		SharedPreferences preferences = this.owner.context.getSharedPreferences(
				this.prefsName, 0);
		this.tradeLoginId = preferences.getString("TradeLoginID", "");
		this.tradeLoginPassword = SealedText.open(preferences.getString("TradeLoginPW", ""));
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
				this.prefsName, 0).edit();
		editor.putString("TradeLoginID", this.tradeLoginId);
		editor.putString("TradeLoginPW", SealedText.seal(this.tradeLoginPassword));
		editor.commit();
	}
}
