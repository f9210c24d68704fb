package com.garsanex.core;

import android.content.SharedPreferences;

/**
 * The columns one kind of quote list shows (column kinds of ColumnCatalog), kept in the
 * preferences "TAXISTITLE129". Null columns mean the catalogue's default set.
 */
public final class ColumnLayout {
	private final QuoteApp owner;
	private final String key;
	public byte[] columns = null;

	public ColumnLayout(QuoteApp owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences("TAXISTITLE129", 0);
		String text = prefs.getString(this.key, "");
		this.columns = text.length() == 0 ? null : QuoteApp.decode(text);
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("TAXISTITLE129", 0).edit();
		if (this.columns == null) {
			editor.remove(this.key);
		} else {
			editor.putString(this.key, QuoteApp.encode(this.columns));
		}
		editor.commit();
	}
}
