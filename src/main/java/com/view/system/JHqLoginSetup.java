package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsanex.core.UserSettings;
import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;

/**
 * 设置: the settings in "market129" that the program reads next — the text size of the quote
 * pages (fontSize, read by JViewQuote). 保存 keeps it, Back leaves it unchanged.
 */
public class JHqLoginSetup extends Activity {
	/* fontSize values, smallest text first: JViewQuote draws 1, 2, 0, 3 at 12, 14, 18 and 26 */
	private static final int[] SIZES = { 1, 2, 0, 3 };
	private static final String[] SIZE_NAMES = { "小", "中", "大", "特大" };
	RadioGroup sizeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		UserSettings settings = TradeSettings.quoteApp.marketSettings;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);

		TextView sizeLabel = new TextView(this);
		sizeLabel.setText("行情字体");
		root.addView(sizeLabel);
		sizeGroup = new RadioGroup(this);
		for (int i = 0; i < SIZES.length; i++) {
			RadioButton button = new RadioButton(this);
			button.setText(SIZE_NAMES[i]);
			sizeGroup.addView(button);
			button.setChecked(SIZES[i] == settings.fontSize);
		}
		root.addView(sizeGroup);

		Button saveButton = new Button(this);
		saveButton.setId(R.id.setup_save);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new SetupSaveListener(this));
		root.addView(saveButton);

		setContentView(root);
	}

	/** Keeps the size picked. */
	final void save() {
		UserSettings settings = TradeSettings.quoteApp.marketSettings;
		for (int i = 0; i < SIZES.length; i++) {
			if (((RadioButton) sizeGroup.getChildAt(i)).isChecked()) {
				settings.fontSize = SIZES[i];
			}
		}
		settings.save();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenBack.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
