/*
 * Sends every touch on the hall's content view to its gesture detector and returns the detector's
 * result as the consumed flag.
 */
package com.obtavia.trade;

import android.view.MotionEvent;
import android.view.View;

final class HallTouchListener implements View.OnTouchListener {

	private TradeHall hall;

	HallTouchListener(TradeHall hall) {
		this.hall = hall;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return hall.gestureDetector.onTouchEvent(event);
	}
}
