/*
 * Gesture callbacks for a TradeDetailView's detail table. A horizontal fling of at least 100
 * pixels moves the session to the previous product (rightward) or the next one (leftward). It then
 * plays a slide-out animation, shows a loading dialog and requests trade data for the new current
 * product.
 */
package com.obtavia.trade;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.util.LoadingDialog;
import com.view.android.xinhuadazong.R;

/**
 * 用于商品详细信息的滑屏事件处理
 */
final class SwipeGestureListener implements GestureDetector.OnGestureListener {

	private TradeDetailView page;

	SwipeGestureListener(TradeDetailView page) {
		this.page = page;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true here is what lets GestureDetector keep tracking the gesture and later
		// report the fling.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float deltaX = e2.getX() - e1.getX();
		// Only horizontal distance counts, whatever the velocity or vertical motion; for example,
		// x moving from 50 to 170 gives 120 and goes back one product, while a move of 80 does
		// nothing.
		if(deltaX > 0.0f && deltaX >= 100) {
			//向右滑动
			Animation outAnim = AnimationUtils.loadAnimation(page.activity, R.anim.push_right_out);
			page.detailTable.startAnimation(outAnim);
			// The session cursor moves before the request, so getCurrent already returns the newly
			// selected product.
			JTradeActivity.getSession().previous();
			LoadingDialog.show(null, page.activity);
			page.tradeSession.requestTradeData(JTradeActivity.getSession().getCurrent().stockCode);
			return false;
		} else if(deltaX < 0.0f && deltaX <= -100) {
			//向左滑动
			Animation outAnim = AnimationUtils.loadAnimation(page.activity, R.anim.push_left_out);
			page.detailTable.startAnimation(outAnim);
			JTradeActivity.getSession().next();
			LoadingDialog.show(null, page.activity);
			page.tradeSession.requestTradeData(JTradeActivity.getSession().getCurrent().stockCode);
			return false;
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

}
