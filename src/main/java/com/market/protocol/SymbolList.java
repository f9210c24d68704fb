/*
 * Writes a symbol-list query: the block/market head (block-id short, market byte), then the
 * start-index and count shorts, then the quote and push flag bytes.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class SymbolList extends JProtocol{
	public BlockMarketHead marketHead = new BlockMarketHead();	//板块标志号
	public short startIndex ;	//开始位置
	public short count ;	//商品个数
	public byte  fetchQuote  = 0;	//是否获取行情
	public byte  pushFlag  = 0;	//是否添加推送
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		try{
			// marketHead.write catches its own IOException, so only failures from the fields below
			// reach this catch.
			marketHead.write(dos);
			dos.writeShort(startIndex );
			dos.writeShort(count );
			dos.writeByte(fetchQuote);
			dos.writeByte(pushFlag);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[SymbolList]");
		sb.append("开始位置：" + startIndex);	
		sb.append(" 商品个数：" + count);
		sb.append(" 是否获取行情：" + fetchQuote);
		sb.append(" 是否添加推送：" + pushFlag);
		sb.append("\n").append(marketHead.toString()).append("\n");
		return sb.toString();
	}
}
