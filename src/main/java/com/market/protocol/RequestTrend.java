/*
 * Writes a trend request as the client head followed by the trend head, both created with
 * defaults; toString appends each part's own debug text.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class RequestTrend extends JProtocol{
	public ClientHead clientHead = new ClientHead();		//协议头。
	public RequestTrendHead trendHead = new RequestTrendHead();	//查询分时数据的协议头。
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		clientHead.write(dos);
		trendHead.write(dos);
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestTrend]");
		sb.append(clientHead );
		sb.append(trendHead );
		sb.append("\n[/RequestTrend]\n");
		return sb.toString();
	}
}
