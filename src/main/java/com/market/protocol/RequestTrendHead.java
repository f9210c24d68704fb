/*
 * Serializes a trend query: the Symbol, then the push and time-type bytes, the start-minute and
 * time shorts, and the specificDay int, in that order.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class RequestTrendHead extends JProtocol{
	public Symbol symbol = new Symbol();			//本套字节所属合约的符号
	public byte pushFlag ;				//是否添加推送。
	public byte timeType ;						//时间类型(分时查询)
	public short startMinute ;			//今天开始分钟
	public short time ;		//时间
	public int specificDay = 0;		//指定某一天的分时
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		// Symbol.writeTo catches its own IOException, so a failure there is printed and writing
		// still goes on to the fields below.
		symbol.writeTo(dos);
		try{			
			dos.writeByte(pushFlag);
			dos.writeByte(timeType);
			dos.writeShort(startMinute);
			dos.writeShort(time);
			// specificDay stays 0 unless a caller sets it, so a default request ends with a zero
			// int.
			dos.writeInt(specificDay );
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestTrendHead]");
		if(symbol != null){
			sb.append(symbol) ;	
		}
		sb.append("是否添加推送：").append(pushFlag) ;	
		sb.append(" 时间类型：").append(timeType);	
		sb.append(" 今天开始分钟：").append(startMinute);	
		sb.append(" \n时间：").append(time);
		sb.append(" 指定某一天的分时：").append(specificDay);
		sb.append("\n[/RequestTrendHead]\n");
		return sb.toString();
	}
}
