package com.market.rights;

/** One code of a MarketCode entry: wire order code, name, market. */
public final class CodeEntry {

	public String code;    /* 代码 */
	public String name;    /* 名称 */
	public String market;  /* 市场 */

	@Override
	public final String toString() {
		return "[CodeEntry]代码：" + this.code + " 名称：" + this.name + " 市场：" + this.market + "\n";
	}
}
