/*
 * Switches the trade screen when a tab button becomes checked. It first clears both stacks, hides
 * the back button, pauses the account hall and unpauses the timer. Then it shows the page and
 * title matching the button's id. Events where isChecked is false are ignored.
 */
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
		if (isChecked) {
			// Both stacks are emptied first, so no back or refresh entries from the previous tab
			// remain.
			activity.backStack.clear();
			activity.refreshStack.clear();
			activity.backButton.setVisibility(Button.INVISIBLE);
			activity.backButton.setOnClickListener(null);

			// The account hall is paused on every switch and resumed only in the account case
			// below, so only the account tab leaves it resumed.
			activity.pauseAccountHall();
			activity.setTimerPaused(false);
			String sTitle;
			switch (buttonView.getId()) {
			case R.id.trade_btn:
				sTitle = activity.getResources()
						.getString(R.string.trade_hall_title);
				// The trade tab passes a null back listener; the other three tabs pass
				// backClickListener.
				activity.showViewWithListenerAndAction(activity.tradeHall.getContentView(),
						sTitle, null, activity.tradeHall);
				break;
			case R.id.search_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_query_title);
				activity.showViewWithListenerAndAction(activity.queryHall.getContentView(), sTitle,
						activity.backClickListener, activity.queryHall);
				break;
			case R.id.account_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_account_title);
				activity.showViewWithListenerAndAction(activity.accountHall.getContentView(),
						sTitle, activity.backClickListener, activity.accountHall);
				// The account tab also calls setRefreshButton and resumeAccountHall after its page is shown.
				activity.setRefreshButton(0, 1, activity.accountHall);

				activity.resumeAccountHall();
				break;
			case R.id.more_btn:
				sTitle = activity.getResources().getString(
						R.string.trade_more_title);
				activity.showViewWithListenerAndAction(activity.moreHall.getContentView(), sTitle,
						activity.backClickListener, activity.moreHall);
				break;
			// An unknown id shows no page, though by this point the stacks are already cleared and
			// the account hall paused.
			default:
				break;
			}
		}
	}
}
