/*
 * Holds one function entry of the user rights data, both fields read and written by UserRight as
 * UTF strings.
 */
package com.market.rights;

public final class FunctionRight {

	public String functionId;        /* 功能ID */
	public String functionTitle;     /* 功能标题 */

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder( "[FunctionRight]" );
		sb.append("功能ID：").append(this.functionId).append(" ");
		sb.append("功能标题：").append(this.functionTitle);
		
		sb.append("\n");
		return sb.toString();
	}
}
