/*
 * Drives the market list around a header animation. At start it records the refresh state and the
 * height, then shrinks the list by offset. At end it restores the height, positions the header,
 * and either schedules a refresh or returns to pull-to-refresh.
 */
package com.obtavia.trade;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class MarketListAnimationListener implements Animation.AnimationListener {

	final MarketListView listView;
	private RefreshState state;
	private int offset;
	private int savedHeight;

	public MarketListAnimationListener(MarketListView listView, int offset) {
		this.listView = listView;
		this.offset = offset;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// If the list was refreshing when the animation began, the header stays fully shown.
		// Otherwise its top padding becomes minus viewHeight minus its current top, hiding it.
		if (state == RefreshState.REFRESHING) {
			listView.setHeaderTopPadding(0);
		} else {
			listView.setHeaderTopPadding(-TradeOptions.viewHeight
					- listView.headerLayout.getTop());
		}

		listView.setSelection(0);
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// savedHeight is set in onAnimationStart, so start must run before end for the height to
		// be restored.
		lp.height = savedHeight;
		listView.setLayoutParams(lp);

		if (listView.options.autoRefresh) {
			listView.setVerticalScrollBarEnabled(true);
		}

		if (listView.options.showMarket) {
			// showMarket is consumed once: it is cleared before posting, so later animations skip
			// the delayed refresh.
			listView.options.showMarket = false;
			listView.postDelayed(new RefreshRunnable(this), 100L);
		} else {
			if (state != RefreshState.REFRESHING) {
				MarketListView.setRefreshState(listView,
						RefreshState.PULL_TO_REFRESH);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The state is captured here so that onAnimationEnd acts on the state from when the
		// animation started.
		state = listView.refreshState;
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		savedHeight = lp.height;
		lp.height = listView.getHeight() - offset;
		listView.setLayoutParams(lp);

		if (listView.options.autoRefresh) {
			listView.setVerticalScrollBarEnabled(false);
		}
	}
}
