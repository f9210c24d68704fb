/*
 * Writes a real-time price request: the client head, the PriceReqHead options, then each Symbol in
 * order; a null symbols array writes only the two heads.
 */
package com.market.protocol;

import com.base.JProtocol;

//实时数据结构请求
public final class RequestRealTimePrice extends JProtocol{
	public ClientHead head ;
	public PriceReqHead options = new PriceReqHead();
	public Symbol[] symbols ;
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		// head starts null and must be assigned first; options already has a default.
		head.write(dos);
		options.write(dos);

		if(symbols != null){
			for(int i=0; i < symbols.length; i++){
				symbols[i].writeTo(dos);
			}
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestRealTimePrice]");
		if(head != null){
			sb.append(head );	
		}
		sb.append(options );		
		if(symbols != null){
			for(int i=0; i < symbols.length; i++){
				sb.append(symbols[i] );	
			}
		}
		sb.append("\n");		
		return sb.toString();
	}
}
