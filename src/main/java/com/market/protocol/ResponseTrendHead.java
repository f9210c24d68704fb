/*
 * Parses the trend reply head: the Symbol, two floats carried as raw int bits, an int time value
 * and a push byte, in that order.
 */
package com.market.protocol;

import java.io.DataInputStream;

public final class ResponseTrendHead {
	public Symbol symbol = new Symbol();			//哪个商品的分时
	public float prevClose;			//昨收。
	public float prevSettle;		//昨结
	public int time ;				//分时
	private byte pushFlag;  //是否添加推送
	 public final boolean readFrom(DataInputStream dis){
		// The symbol is read outside the try and prints its own read errors, so the boolean result
		// reflects only the fields after it.
		symbol.readFrom(dis);
        boolean bResult = false;
        FloatConverter fc = new FloatConverter();
        try
        {
            // Each float arrives as a 32-bit pattern read by readInt and is converted through
            // FloatConverter.
            fc.setBits(dis.readInt());
            this.prevClose = fc.toFloat() ;
            fc.setBits(dis.readInt());
            this.prevSettle = fc.toFloat();
            this.time = dis.readInt() ;
            this.pushFlag = dis.readByte();            
            bResult = true;
        }
		catch(java.io.IOException e){
	    	e.printStackTrace();
        }

        return bResult;
    }
    public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[ResponseTrendHead]");
		sb.append(" 昨收：").append(prevClose);
		sb.append(" 昨结：").append(prevSettle) ;	
		sb.append(" 分时：").append(time);	
		sb.append(" 是否添加推送：").append(pushFlag);
		sb.append("\n").append(symbol.toString()).append("\n");
		return sb.toString();
	}
}
