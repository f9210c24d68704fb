/*
 * Forwards every touch on the quote grid to the hall's gesture detector, so a fling on the grid is
 * handled like one on the hall.
 */
package com.obtavia.trade;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {

	private TradeHall hall;

	GridTouchListener(TradeHall hall) {
		this.hall = hall;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return hall.gestureDetector.onTouchEvent(event);
	}
}
