package com.obtavia.trade;

import android.widget.Button;
import android.widget.CompoundButton;

import com.view.android.xinhuadazong.R;

/**
 * 交易主页按钮状态监听
 */
final class TabCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private JTradeActivity activity;

	TabCheckedChangeListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only the newly checked button acts. The uncheck event from the previous button is
		// ignored, so each switch runs once.
		if (isChecked) {
			// A tab switch starts fresh navigation: both stacks are emptied and the back button is
			// hidden and detached before the new page is shown.
			activity.pageStack.clear();
			activity.historyStack.clear();
			activity.backButton.setVisibility(Button.INVISIBLE);
			activity.backButton.setOnClickListener(null);

			activity.resetViews();
			activity.clearPendingPanel();
			String sTitle;
			switch (buttonView.getId()) {
			case R.id.trade_btn:
				sTitle = activity.getResources()
						.getString(R.string.trade_hall_title);
				// The trade hall page gets no page listener, unlike the other tabs.
				activity.showPage(activity.tradeHallPanel.getContentView(),
						sTitle, null, activity.tradeHallPanel);
				break;
			case R.id.search_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_query_title);
				activity.showPage(activity.queryPanel.getContentView(), sTitle,
						activity.pageListener, activity.queryPanel);
				break;
			case R.id.account_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_account_title);
				activity.showPage(activity.accountPanel.getContentView(),
						sTitle, activity.pageListener, activity.accountPanel);
				// The account tab also calls switchTab and refreshAccount after its page is shown.
				activity.switchTab(0, 1, activity.accountPanel);

				activity.refreshAccount();
				break;
			case R.id.more_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_more_title);
				activity.showPage(activity.morePanel.getContentView(), sTitle,
						activity.pageListener, activity.morePanel);
				break;
			default:
				break;
			}
		}
	}
}
