/*
 * Stores two lists in the "KLINENORM129" preferences file under indexed keys: an all-load list and
 * a focus list, each a name array with an int sort array aligned by index. load() rebuilds all
 * four arrays from the stored lengths. Callers then edit the public arrays and call save(), which
 * takes each count from its name array and writes every entry plus both lengths. A list's sort
 * array must be at least as long as its name array, since save() indexes both up to the name
 * count.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class KlineNormStore {
	private QuoteApp owner;
	private String prefsName;
	private int reservedCount;

	public int allLoadCount;
	public int focusCount;
	public String[] allLoadNames;
	public String[] focusNames;
	public int[] allLoadSorts;
	public int[] focusSorts;

	public KlineNormStore(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "KLINENORM129";

		this.reservedCount = 0;
		this.allLoadCount = 0;
		this.focusCount = 0;
		this.allLoadNames = null;
		this.focusNames = null;
		this.allLoadSorts = null;
		this.focusSorts = null;
	}

	public final void load() {
		SharedPreferences sharedPreferences = this.owner.context
				.getSharedPreferences(this.prefsName, 0);
		this.allLoadCount = sharedPreferences.getInt("allLoadLen", 0);
		// With no stored length the focus list defaults to four slots, each an empty name with
		// sort 0.
		this.focusCount = sharedPreferences.getInt("focuLen", 4);
		this.allLoadNames = new String[this.allLoadCount];
		this.focusNames = new String[this.focusCount];
		this.allLoadSorts = new int[this.allLoadCount];
		this.focusSorts = new int[this.focusCount];
		int index;
		if (this.allLoadCount != 0) {
			for (index = 0; index < this.allLoadCount; index++) {
				this.allLoadNames[index] = sharedPreferences
						.getString("allLoad" + index, "");
				this.allLoadSorts[index] = sharedPreferences.getInt("aloadsort"
						+ index, 0);
			}
		}
		if (this.focusCount != 0) {
			for (index = 0; index < this.focusCount; index++) {
				this.focusNames[index] = sharedPreferences.getString("focu"
						+ index, "");
				this.focusSorts[index] = sharedPreferences.getInt("focusort"
						+ index, 0);
			}
		}
	}

	public final void save() {
		if (this.allLoadNames != null) {
			// A null name array leaves the previous count in place; right after construction that
			// count is 0.
			this.allLoadCount = this.allLoadNames.length;
		}
		if (this.focusNames != null) {
			this.focusCount = this.focusNames.length;
		}
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefsName, 0).edit();
		int index = 0;
		while (index < this.allLoadCount) {
			editor.putString("allLoad" + index, this.allLoadNames[index]);
			editor.putInt("aloadsort" + index, this.allLoadSorts[index]);
			index++;
		}
		// Entries beyond a shorter new length stay in the file, but load() stops at the stored
		// length; e.g. saving 2 after 5 leaves allLoad2 to allLoad4 unread.
		editor.putInt("allLoadLen", this.allLoadCount);
		editor.putInt("focuLen", this.focusCount);
		index = 0;
		while (index < this.focusCount) {
			editor.putString("focu" + index, this.focusNames[index]);
			editor.putInt("focusort" + index, this.focusSorts[index]);
			index++;
		}
		editor.putInt("focuLen", this.focusCount);
		editor.commit();
	}
}
