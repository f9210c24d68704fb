/*
 * Builds its whole row up front. Binding an adapter creates one view per item at once, with no
 * view reuse, and gives each view a click handler that holds its position; clicks then reach the
 * registered item listener.
 */
package com.view.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A one-row list that scrolls sideways; an item click is reported with its position. */
public class HorizontialListView extends HorizontalScrollView {
	private final LinearLayout row;
	private ListAdapter adapter = null;
	private AdapterView.OnItemClickListener itemClickListener = null;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.row = new LinearLayout(context);
		this.row.setOrientation(LinearLayout.HORIZONTAL);
		addView(this.row);
	}

	/**
	 * Clears the old views before the null check, so binding null empties the row.
	 */
	public final void bindAdapter(ListAdapter listAdapter) {
		this.adapter = listAdapter;
		this.row.removeAllViews();
		if (listAdapter == null) {
			return;
		}
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View item = listAdapter.getView(i, null, this.row);
			item.setOnClickListener(new ItemClick(i));
			this.row.addView(item);
		}
	}

	public final ListAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * May be set before or after binding, since each item's handler reads this field at click
	 * time.
	 */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private final class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				// The parent is passed as null and the id equals the position, so listeners cannot
				// rely on the AdapterView argument.
				itemClickListener.onItemClick(null, v, this.position, this.position);
			}
		}
	}
}
