/*
 * Groups a list of code entries under one name and sid; UserRight builds the codes array from a
 * count-prefixed list on the stream.
 */
package com.market.rights;

public final class MarketCode {

	public String name;   /* 名字 */
	public String sid;    /* Sid */
	public CodeEntry[] codes;  /* Code */

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder( "[MarketCode]" );
		sb.append("名字：").append(this.name).append(" ");
		sb.append("SID：").append(this.sid);
		
		sb.append("\n");
		sb.append("Code:");

		// A null array prints as NULL; an empty one prints nothing after the Code label.
		if ( null != this.codes ) {
			for ( int i = 0; i < this.codes.length; i++ ) {
				sb.append(this.codes[i]);
			}
		}
		else {
			sb.append("NULL");
		}

		sb.append("\n");
		return sb.toString();
	}
}
