package com.obtavia.trade;

/**
 * Implementations are told of a page change with that page's configKey.
 */
interface PageListener {
	void onPageChanged(final String configKey);
}
