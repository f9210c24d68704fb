/*
 * Shows three number fields filled from the shared K-line config and a row of three buttons whose
 * index goes to onButton. Button 0 saves checked day counts, button 1 resets the config to zeros
 * and refreshes it, and button 2 returns to the market screen. Messages go through
 * ActivityRelay.setText, and connection codes go on to the market screen.
 */
package com.view.market;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsanex.core.KlineConfig;
import com.util.LoadingDialog;
import com.util.TradeSettings;
import com.view.ActivityInterface;
import com.view.ActivityRelay;

/** Moving-average setup of the K-line: the days of the three average lines. */
public class JQuoteKLineAverage extends ActivityInterface {

	/**
	 * One field per average line; field i maps to klineLimit(i+1).
	 */
	private final EditText[] days = new EditText[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingDialog.setContext(this);
		setTitle("均线设置");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setFitsSystemWindows(true);
		root.setPadding(16, 16, 16, 16);
		for (int i = 0; i < days.length; i++) {
			TextView label = new TextView(this);
			label.setText("均线" + (i + 1) + "（天数）");
			root.addView(label);
			this.days[i] = new EditText(this);
			this.days[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			this.days[i].setSingleLine(true);
			root.addView(this.days[i]);
		}
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		String[] labels = { "保存", "默认", "返回" };
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(this);
			button.setText(labels[i]);
			button.setOnClickListener(new AverageButtonListener(this, i));
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		}
		root.addView(buttons);
		setContentView(root);
		showValues();
	}

	private void showValues() {
		KlineConfig config = TradeSettings.quoteApp.klineConfig;
		this.days[0].setText(String.valueOf(config.klineLimit1));
		this.days[1].setText(String.valueOf(config.klineLimit2));
		this.days[2].setText(String.valueOf(config.klineLimit3));
	}

	final void onButton(int index) {
		KlineConfig config = TradeSettings.quoteApp.klineConfig;
		if (index == 2) {
			openActivity(JMarketView.class);
			return;
		}
		// The reset writes zero to every limit and remove value, refreshes and saves the config,
		// then reloads the fields from it, so they show the config as refresh left it.
		if (index == 1) {
			config.klineLimit1 = 0;
			config.klineLimit2 = 0;
			config.klineLimit3 = 0;
			config.klineRemove1 = 0;
			config.klineRemove2 = 0;
			config.klineRemove3 = 0;
			config.refresh();
			config.save();
			showValues();
			ActivityRelay.setText("已恢复默认均线！");
			return;
		}
		// Each field is parsed in turn. An unreadable entry becomes -1 so that it fails the same
		// range check, and the first bad field stops the save with nothing written, e.g. 5, 300,
		// 20 saves none.
		int[] values = new int[3];
		for (int i = 0; i < values.length; i++) {
			try {
				values[i] = Integer.parseInt(this.days[i].getText().toString().trim());
			} catch (NumberFormatException e) {
				values[i] = -1;
			}
			if (values[i] < 1 || values[i] > 250) {
				ActivityRelay.setText("均线天数应在1到250之间！");
				return;
			}
		}
		// Only the three limits are written here; the remove values keep whatever they hold.
		config.klineLimit1 = values[0];
		config.klineLimit2 = values[1];
		config.klineLimit3 = values[2];
		config.save();
		ActivityRelay.setText("均线设置已保存！");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivity(JMarketView.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleCode(int code) {
		// Only codes 80 and 81 are passed on; the market screen shows their dialog over the screen
		// in front, and its button returns to login.
		if (code == 80 || code == 81) {
			JMarketView.instance.handleCode(code);
		}
	}
}
