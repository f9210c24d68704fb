package com.view.system;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;
import com.view.market.JViewQuote;

/**
 * 系统设置 (home item 2): the market screen's system menu in a popup — upgrade, traffic,
 * system state, help, token, notice, about, exit. A pick goes to the market screen's command
 * handler; the Menu key shows the popup again.
 */
public class JQuoteChildSetUp extends Activity {
	PopupWindow popup;
	private View root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("系统设置");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView hint = new TextView(this);
		hint.setPadding(20, 20, 20, 20);
		hint.setText("按菜单键显示设置菜单，返回键回到行情。");
		layout.addView(hint);
		root = layout;
		setContentView(layout);

		JViewQuote handler = JMarketView.instance.menuHandler;
		View menuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_menu, null);
		popup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_frame));
		popup.setFocusable(true);
		GridView grid = (GridView) menuView.findViewById(R.id.menuGridChange);
		grid.setAdapter(new ChildMenuAdapter(this, handler.getMenuCommands(), handler.getMenuIcons(),
				handler.getMenuLabels()));
		grid.setOnKeyListener(new PopupKeyListener(this));
		grid.setOnItemClickListener(new PopupItemClickListener(this));
		root.post(new ChildMenuShowTask(this));
	}

	/** Shows the menu popup at the bottom of the screen, or closes it when it shows. */
	final void togglePopup() {
		if (popup.isShowing()) {
			popup.dismiss();
		} else if (!isFinishing()) {
			popup.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			togglePopup();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				ScreenBack.back(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
		super.onDestroy();
	}
}
