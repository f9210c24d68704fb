package com.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The login screen's menu grid: an icon over a title for each of JMain.menuTitles().
 */
final class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final String[] titles = JMain.menuTitles();
	private final int[] icons = JMain.menuIcons();

	MenuAdapter(Context context, JMain main) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return titles.length;
	}

	@Override
	public final Object getItem(int position) {
		return titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(icons[position]);
		item.addView(icon);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setText(titles[position]);
		item.addView(title);
		return item;
	}
}
