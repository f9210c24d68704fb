/*
 * Builds one plain TextView row per name, reusing a recycled view only when it is a TextView, and
 * uses the position as the item id.
 */
package com.view.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The product names of one exchange, for the block list of the code keypad. */
final class BlockAdapter extends BaseAdapter {
	private final JViewQuote owner;
	private final Context context;
	private final String[] names;

	BlockAdapter(JViewQuote owner, Context context, String[] names) {
		this.owner = owner;
		this.context = context;
		// A null array becomes an empty list, so getCount is 0 and no row is ever built.
		this.names = names == null ? new String[0] : names;
	}

	@Override
	public int getCount() {
		return this.names.length;
	}

	@Override
	public Object getItem(int position) {
		return this.names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
		view.setText(this.names[position]);
		view.setPadding(12, 8, 12, 8);
		return view;
	}
}
