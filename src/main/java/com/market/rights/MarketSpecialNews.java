/*
 * Holds one special-news entry, its ID and title both read and written by UserRight.
 */
package com.market.rights;

public final class MarketSpecialNews {

	public String specialNewsId;      /* 特色资讯ID */
	public String specialNewsTitle;   /* 特色资讯标题 */

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder( "[MarketSpecialNews]" );
		sb.append("特色资讯ID：").append(this.specialNewsId).append(" ");
		sb.append("特色资讯标题：").append(this.specialNewsTitle);
		
		sb.append("\n");
		return sb.toString();
	}
}
