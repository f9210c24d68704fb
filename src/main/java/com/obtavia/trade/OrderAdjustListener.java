/*
 * Callback pair receiving up and down adjustments for the item at a given position.
 */
package com.obtavia.trade;

import android.view.View;

public interface OrderAdjustListener {
	void onAdjustUp(View v, int position);
	void onAdjustDown(View v, int position);
}
