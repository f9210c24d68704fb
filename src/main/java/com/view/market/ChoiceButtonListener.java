/*
 * Calls ChoiceScreen.onButton with the index fixed at construction; onCreate makes one per button,
 * in buttonLabels order.
 */
package com.view.market;

import android.view.View;

final class ChoiceButtonListener implements View.OnClickListener {
	private final ChoiceScreen owner;
	private final int index;

	ChoiceButtonListener(ChoiceScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		this.owner.onButton(this.index);
	}
}
