/*
 * load() decodes each blob only when its stored length is nonzero and otherwise leaves the field
 * as it was. save() records each array's length and its encoded form under fixed keys and commits.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

/**
 * Two byte blobs stored as strings through QuoteApp.encode and decode in "STOCKTAXIS129".
 */
public final class StockTaxisStore {
	private QuoteApp owner;
	private String prefsName;
	private int allLoadLength;
	private int focusLength;
	public byte[] allLoadData;
	public byte[] focusData;

	public StockTaxisStore(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "STOCKTAXIS129";

		this.allLoadLength = 0;
		this.focusLength = 0;
		this.allLoadData = null;
		this.focusData = null;
	}

	public final void load() {
		SharedPreferences sharedPreferences = this.owner.context
				.getSharedPreferences(this.prefsName, 0);
		this.allLoadLength = sharedPreferences.getInt("allLoadLen", 0);
		// A zero length skips decoding, so an array already held in the field stays in place.
		if (this.allLoadLength != 0) {
			this.allLoadData = QuoteApp.decode(sharedPreferences.getString(
					"allLoad", ""));
		}
		this.focusLength = sharedPreferences.getInt("focuLen", 0);
		if (this.focusLength != 0) {
			this.focusData = QuoteApp.decode(sharedPreferences.getString(
					"focu", ""));
		}
	}

	public final void save() {
		// A null array keeps its previous length, and null is still passed to QuoteApp.encode
		// below.
		if (this.allLoadData != null) {
			this.allLoadLength = this.allLoadData.length;
		}
		if (this.focusData != null) {
			this.focusLength = this.focusData.length;
		}
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefsName, 0).edit();
		editor.putInt("allLoadLen", this.allLoadLength);
		editor.putString("allLoad", QuoteApp.encode(this.allLoadData));
		editor.putInt("focuLen", this.focusLength);
		editor.putString("focu", QuoteApp.encode(this.focusData));
		editor.commit();
	}
}
