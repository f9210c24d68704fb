/*
 * Holds the views of one entrust list row: two text views and a raw list of further views, all
 * starting as null.
 */
package com.obtavia.trade;

import android.widget.TextView;

import java.util.ArrayList;

final class EntrustRowHolder {

	private EntrustListAdapter adapter;
	public TextView primaryText;
	public TextView secondaryText;
	public ArrayList extraViews;

	EntrustRowHolder(EntrustListAdapter adapter) {
		this.adapter = adapter;
		this.primaryText = null;
		this.secondaryText = null;
		this.extraViews = null;
	}
}
