package com.obtavia.trade;

/**
 * Implementations are told the value chosen in a panel, or the no_value text.
 */
interface PageListener {
	void onValueChosen(final String value);
}
