/*
 * Writes a block/market selector as a block-id short followed by one market-id byte; toString
 * gives a one-line debug form.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class BlockMarketHead extends JProtocol{
	public short blockId  = 0;	//市场/板块。
	public byte marketId = 0;	//市场ID
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		try{
			// DataOutputStream writes the short high byte first, so this field takes two bytes.
			dos.writeShort(blockId);
			dos.writeByte(marketId);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[BlockOrMarket]市场/板块：" + blockId +" m_bMarketID:" + marketId);
		sb.append("\n");
		return sb.toString();
	}
}
