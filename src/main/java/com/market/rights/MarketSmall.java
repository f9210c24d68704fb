/*
 * Holds one small-market rights row; UserRight reads and writes all six strings, in the order
 * bigMarket, market, name, right, displayOrder, marketOrder.
 */
package com.market.rights;

public final class MarketSmall {

	public String bigMarket;     /* 大市场 */
	public String market;        /* 市场 */
	public String right;         /* 权限 */
	public String displayOrder;  /* 显示顺序 */
	public String name;          /* 名称 */
	/**
	 * Defaults to "0" until readFrom overwrites it with the value read from the stream.
	 */
	public String marketOrder = "0";    /* 大市场顺序 */

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder( "[MarketSmall]" );
		sb.append("大市场：").append(this.bigMarket).append(" ");
		sb.append("市场：").append(this.market).append(" ");
		sb.append("权限：").append(this.right).append(" ");
		sb.append("显示顺序：").append(this.displayOrder).append(" ");
		sb.append("名称：").append(this.name).append(" ");
		sb.append("大市场顺序：").append(this.marketOrder);
		
		sb.append("\n");
		return sb.toString();
	}
}
