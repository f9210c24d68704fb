/*
 * Holds one news entry, its ID and title both read and written by UserRight.
 */
package com.market.rights;

public final class MarketNews {

	public String newsId;    /* 资讯ID */
	public String newsTitle; /* 资讯标题 */

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder( "[MarketNews]" );
		sb.append("资讯ID：").append(this.newsId).append(" ");
		sb.append("资讯标题：").append(this.newsTitle);

		sb.append("\n");
		return sb.toString();
	}
}
