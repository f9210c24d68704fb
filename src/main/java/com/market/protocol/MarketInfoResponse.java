/*
 * Parses a market description record: sizes and ids, product type, time zone, open time, minimum
 * volume unit, four trade days, then a counted list of OpenCloseTime sessions. openState checks
 * the current minute of day against those sessions, and toString formats the trade days through
 * DateTime for debugging. readFrom must run before openState or toString, since sessions starts
 * null.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.util.DateTime;

public final class MarketInfoResponse{
	private short structSize;			//结构大小
	private byte  marketType;			//类型
	private short bigMarketId;			//大市场ID
	public  short marketId;				//市场
	public  byte  productType;			//商品类型
	private byte timeZone;
	public  int   openTime;				//开盘时间(分钟数)
	public  short minVolumeUnit;		//最小成交量单位	
	public  int[] tradeDays = new int[4];				//四个交易日

	public  byte  sessionCount ;		//开休盘时间段个数
	public OpenCloseTime[] sessions;
	
	public final boolean readFrom(DataInputStream dis) throws IOException{
	    boolean bResult = false;
		try{
			this.structSize = dis.readShort(); 
			this.marketType =  dis.readByte(); 
			this.bigMarketId =  dis.readShort();
			this.marketId =  dis.readShort(); 
			this.productType =  dis.readByte(); 
			this.timeZone =  dis.readByte(); 
			this.openTime =  dis.readInt(); 
			// The stream value is divided by 60 before storing; for example 34200 becomes 570, and
			// a remainder such as 59 is dropped.
			this.openTime /= 60;
			this.minVolumeUnit =  dis.readShort(); 
			for(int i=0;i<tradeDays.length;++i){
				this.tradeDays[i] = dis.readInt();
			}
			this.sessionCount = dis.readByte(); 
	    	// sessionCount is a signed byte; a value read as negative makes this allocation throw,
	    	// which the catch below turns into an IOException.
	    	this.sessions = new OpenCloseTime[this.sessionCount] ;
	    	for(int i=0; i <this.sessionCount;i++){
	    		this.sessions[i] = new OpenCloseTime();
	    		this.sessions[i].read(dis);
	    	}
	        bResult = true;
		}catch (java.lang.Exception e){
			e.printStackTrace();
			throw new java.io.IOException();
		}
		return bResult;
	}
	
	
	/**
	 * 1 while the minute of the day of Clock.now (as DateTime reads it, like the trend code)
	 * falls in one of the sessions, else 0. A session whose close is before its open runs past
	 * midnight.
	 */
	public final byte openState() {
		int minute = new DateTime().setTime(Clock.now).dayMinutes();
		// A null sessions array yields 0.
		for (int i = 0; this.sessions != null && i < this.sessions.length; i++) {
			int open = this.sessions[i].openTime;
			int close = this.sessions[i].closeTime;
			// For a session 1260 to 150, minute 30 is inside because 30 < 150; for a session 570
			// to 690, minute 690 is outside because close is exclusive.
			boolean inside = open <= close ? minute >= open && minute < close : minute >= open || minute < close;
			if (inside) {
				return 1;
			}
		}
		return 0;
	}

	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[MarketInfoResponse]");
		sb.append(" 结构大小：" + structSize );
		sb.append(" 类型：").append(marketType);
		sb.append(" 大市场：").append(bigMarketId);
		sb.append(" 市场：").append(marketId);
		sb.append(" 商品类型：").append(productType);
		sb.append(" \n时区：").append(timeZone);
		sb.append(" 开盘时间：").append(openTime);
		sb.append(" 成交量最小单位：").append(minVolumeUnit);
		sb.append(" 开休盘时间段个数：").append(sessionCount);
		sb.append(" \n四个交易日：");
		DateTime dt = new DateTime();
		for(int i=0; i <this.tradeDays.length;i++){
			sb.append(dt.formatDate(this.tradeDays[i]));	
		}
		sb.append("\n开盘收盘时间：");
		for(int i=0; i <this.sessions.length;i++){
			sb.append(this.sessions[i] .toString()).append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}
}
