package com.garsanex.cache;

/** Told when a market's cached quotes are refreshed at a new trading session. */
public interface TaxisListener {
	void onUpdate();
}
