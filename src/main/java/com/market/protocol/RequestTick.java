/*
 * Writes a tick request as the client head and then the tick body; neither has a default, so both
 * must be set before write.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class RequestTick extends JProtocol{
	public ClientHead clientHead ;			
	public RequestSymbolTick tickBody ;	
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		clientHead.write(dos);
		tickBody.write(dos);
	}

	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestTick]");
		if(clientHead != null){
			sb.append(clientHead.toString());	
		}
		if(tickBody != null){
			sb.append(tickBody.toString());	
		}
		sb.append("\n");	
		return sb.toString();
	}
}
