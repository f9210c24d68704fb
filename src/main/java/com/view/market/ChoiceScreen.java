/*
 * Builds its layout in code, then hands over to the subclass: buttonLabels names the buttons, fill
 * puts entries on the list through show, and onButton acts on presses, where ticked gives the
 * selection.
 */
package com.view.market;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.util.LoadingDialog;
import com.view.ActivityInterface;

/**
 * A settings screen over the market page: a list of entries to tick and a row of buttons.
 * Back returns to the market page.
 */
abstract class ChoiceScreen extends ActivityInterface {

	ListView list;
	String[] entries = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingDialog.setContext(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setFitsSystemWindows(true);
		this.list = new ListView(this);
		this.list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Height 0 with weight 1 lets the list take all the height the button row leaves.
		root.addView(this.list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		String[] labels = buttonLabels();
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(this);
			button.setText(labels[i]);
			button.setOnClickListener(new ChoiceButtonListener(this, i));
			// Width 0 with equal weights gives every button the same width.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		}
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		// fill runs last, once the list exists for show to use.
		fill();
	}

	/** Shows the entries, ticking those marked. */
	final void show(String[] items, boolean[] ticked) {
		this.entries = items;
		this.list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
		// ticked needs at least as many flags as items.
		for (int i = 0; i < items.length; i++) {
			this.list.setItemChecked(i, ticked[i]);
		}
	}

	/** Positions ticked, in list order. */
	final int[] ticked() {
		// Two passes: count ticked positions to size the array, then fill it in order.
		SparseBooleanArray checked = this.list.getCheckedItemPositions();
		int count = 0;
		for (int i = 0; i < this.entries.length; i++) {
			if (checked.get(i)) {
				count++;
			}
		}
		int[] out = new int[count];
		int k = 0;
		for (int i = 0; i < this.entries.length; i++) {
			if (checked.get(i)) {
				out[k++] = i;
			}
		}
		return out;
	}

	final void backToMarket() {
		openActivity(JMarketView.class);
	}

	abstract String[] buttonLabels();

	/** Puts the entries on the list. */
	abstract void fill();

	abstract void onButton(int index);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the market page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMarket();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleCode(int code) {
		// Only codes 80 and 81 go on, to the market view's handler; others are ignored.
		if (code == 80 || code == 81) {
			JMarketView.instance.handleCode(code);
		}
	}
}
