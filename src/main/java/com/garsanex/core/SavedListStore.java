/*
 * Stores two lists in the "SAVEBLOCK129" preferences file under indexed keys: an all-load list and
 * a focus list, each a String name array with an int sort array aligned by index. load() sizes and
 * fills all four arrays from the stored lengths. save() takes each count from its name array and
 * writes every entry, then commits. A list's sort array must be at least as long as its name
 * array, because save() reads both up to that count.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class SavedListStore {
	private QuoteApp owner;
	private String prefsName;
	private int reservedCount;

	/**
	 * Private here, so outside code sees the all-load length only as allLoadNames.length after
	 * load().
	 */
	private int allLoadCount;
	public int focusCount;
	public String[] allLoadNames;
	public String[] focusNames;
	public int[] allLoadSorts;
	public int[] focusSorts;

	public SavedListStore(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "SAVEBLOCK129";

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
		// With no stored length the focus list gets four slots, each an empty name and sort 0.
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
		// A null name array keeps the previous count; after construction that count is 0, so only
		// the lengths are written.
		if (this.allLoadNames != null) {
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
		// A shorter save leaves higher-indexed old keys in the file; load() ignores them because
		// it stops at the stored length.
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
