package com.market.quote.rights;

/** One key/value pair of the auth reply's login fields. */
public final class KeyValue {
	public String key;
	public String value;
}
