package com.obtavia.trade;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.view.ActivityRelay;
import com.view.android.xinhuadazong.R;

/**
 * Reacts only to horizontal flings on the trade hall; other gestures are ignored.
 */
final class HallGestureListener implements GestureDetector.OnGestureListener {

	private TradeHall hall;

	HallGestureListener(TradeHall hall) {
		this.hall = hall;
	}

	/**
	 * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
	 */
	@Override
	public final boolean onDown(MotionEvent event) {
		// Must return true. The touch listeners return this value, and false would stop later
		// events in the gesture, so onFling would never fire.
		return true;
	}

	/**
	 * 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
	 */
	@Override
	public final void onLongPress(MotionEvent e) {

	}

	/**
	 * 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
	 */
	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
			float distanceX, float distanceY) {
		return false;
	}

	/**
	 * 用户按下触摸屏、尚未松开或拖动, 由1个MotionEvent ACTION_DOWN触发
	 */
	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 用户按下触摸屏、快速移动后松开,由1个MotionEvent ACTION_DOWN,
	 * 多个ACTION_MOVE, 1个ACTION_UP触发
	 */
	@Override
	public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
			float velocityX, float velocityY) {
		// upEvent is the later event, so a positive delta is a rightward swipe. At least 150px is
		// needed either way; e.g. 120px does nothing. Each direction plays its own slide, resets
		// the views and sends code 34817.
		float deltaX = upEvent.getX() - downEvent.getX();
		if (deltaX > 0 && deltaX >= 150.0F) {
			Animation leftInAnimation = AnimationUtils.loadAnimation(
					this.hall.activity, R.anim.push_right_in);
			this.hall.contentView.startAnimation(leftInAnimation);
			JTradeActivity.getSession().previous();
			ActivityRelay.sendCode(34817);
			return false;
		} else if (deltaX < 0 && deltaX <= -150.0F) {
			Animation rightInAnimation = AnimationUtils.loadAnimation(
					this.hall.activity, R.anim.push_left_in);
			this.hall.contentView.startAnimation(rightInAnimation);
			JTradeActivity.getSession().next();
			ActivityRelay.sendCode(34817);
			return false;
		}
		// Returns false in every case.
		return false;
	}
}
