/*
 * Turns three parallel arrays into menu items: commands, icons and labels share each position. The
 * count comes from commands alone, so icons and labels must be at least as long. The item object
 * is the label, while the item id and the view type are both the command id.
 */
package com.view.system;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Icon-over-title items of a command menu. getItemViewType(position) is the command id the
 * item stands for (PopupItemClickListener hands it on); all items share one view type.
 */
public class ChildMenuAdapter extends BaseAdapter {
	private final Context context;
	private final int[] commands;
	private final int[] icons;
	private final String[] labels;

	public ChildMenuAdapter(Context context, int[] commands, int[] icons, String[] labels) {
		this.context = context;
		this.commands = commands;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		return commands.length;
	}

	@Override
	public final Object getItem(int position) {
		return labels[position];
	}

	@Override
	public final long getItemId(int position) {
		return commands[position];
	}

	@Override
	public final int getItemViewType(int position) {
		return commands[position];
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new vertical icon-over-label item is built on every call; convertView is not reused.
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(icons[position]);
		item.addView(icon);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setText(labels[position]);
		item.addView(title);
		return item;
	}
}
