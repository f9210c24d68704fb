/*
 * Passes every touch event on the view to a GestureDetector and returns its result, so the
 * detector's listener decides whether the event is consumed.
 */
package com.obtavia.trade;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用于手势识别事件传递
 */
final class GestureTouchListener implements View.OnTouchListener {

	private final GestureDetector gesture;

	private TradeDetailView page;

	GestureTouchListener(TradeDetailView page, GestureDetector gestureDetector) {
		this.page = page;
		this.gesture = gestureDetector;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return gesture.onTouchEvent(event);
	}
}
