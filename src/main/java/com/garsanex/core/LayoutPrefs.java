/*
 * Caches screen and layout measurements for one QuoteApp in the "params129" preferences file.
 * load() reads each of the twelve int fields under its own key with 0 as the default, and save()
 * writes the same twelve keys back and commits. The key strings in the two methods must stay
 * matched one for one, or a value saved under one key is read back as 0 from another. Callers set
 * the public fields and then call save().
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class LayoutPrefs {
	private QuoteApp owner;
	private String prefsName;

	public int screenWidth;
	public int screenHeight;
	public int bottomListHeight;
	public int padOrNot;
	public int statusBarHeight;
	public int contentViewHeight;
	public int titleBarHeight;
	public int buttonPortDrawerHeight;
	public int btnHeight;
	public int marginSize;
	public int contentTop;
	public int orientation;

	/**
	 * marginSize, contentTop and orientation are not assigned here and start at the int default 0,
	 * like the fields that are set.
	 */
	public LayoutPrefs(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "params129";

		this.screenWidth = 0;
		this.screenHeight = 0;
		this.bottomListHeight = 0;
		this.padOrNot = 0;
		this.statusBarHeight = 0;
		this.contentViewHeight = 0;
		this.titleBarHeight = 0;
		this.buttonPortDrawerHeight = 0;
		this.btnHeight = 0;
	}

	/**
	 * A missing key yields 0, so after load() a zero value cannot be told apart from one that was
	 * never saved.
	 */
	public final void load() {
		SharedPreferences preferences = this.owner.context.getSharedPreferences(
				this.prefsName, 0);
		this.screenWidth = preferences.getInt("screen_width", 0);
		this.screenHeight = preferences.getInt("screen_height", 0);
		this.bottomListHeight = preferences.getInt("bottom_list_height", 0);
		this.padOrNot = preferences.getInt("padornot", 0);
		this.statusBarHeight = preferences.getInt("status_bar_height", 0);
		this.contentViewHeight = preferences.getInt("content_view_height", 0);
		this.titleBarHeight = preferences.getInt("title_bar_height", 0);
		this.buttonPortDrawerHeight = preferences.getInt(
				"buttom_port_drawer_height", 0);
		this.btnHeight = preferences.getInt("btn_height", 0);
		this.marginSize = preferences.getInt("margin_size", 0);
		this.contentTop = preferences.getInt("content_top", 0);
		this.orientation = preferences.getInt("orientation", 0);
	}

	/**
	 * commit() writes synchronously, so save() waits for the disk write on whatever thread calls
	 * it.
	 */
	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
				this.prefsName, 0).edit();
		editor.putInt("screen_width", this.screenWidth);
		editor.putInt("screen_height", this.screenHeight);
		editor.putInt("bottom_list_height", this.bottomListHeight);
		editor.putInt("padornot", this.padOrNot);
		editor.putInt("status_bar_height", this.statusBarHeight);
		editor.putInt("content_view_height", this.contentViewHeight);
		editor.putInt("title_bar_height", this.titleBarHeight);
		editor.putInt("buttom_port_drawer_height", this.buttonPortDrawerHeight);
		editor.putInt("btn_height", this.btnHeight);
		editor.putInt("margin_size", this.marginSize);
		editor.putInt("content_top", this.contentTop);
		editor.putInt("orientation", this.orientation);
		editor.commit();
	}
}
