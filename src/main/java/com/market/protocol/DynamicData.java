/*
 * Serializes one dynamic-data item: the Symbol (market short plus 16-byte code), then the
 * push-type byte and the result-type byte.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class DynamicData extends JProtocol{
	public Symbol symbol = new Symbol();	//要获取动态数据的品种
	public byte pushType ;			//低4位推送类型
	/**
	 * Private and never assigned in this class, so it is always written as 0.
	 */
	private byte resultType;	//分笔成效信息类型
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		symbol.writeTo(dos);
		try{
			dos.writeByte(pushType);
			dos.writeByte(resultType);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[DynamicData]");
		sb.append("低4位推送类型：").append(pushType);
		sb.append(" 分笔成效类型：").append(resultType).append("\n");
		sb.append(this.symbol.toString()).append("\n[/DynamicData]\n");
		return sb.toString();
	}
}
