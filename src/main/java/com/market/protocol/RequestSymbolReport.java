/*
 * Writes a symbol-report request as the client head followed by the phone report body. Both parts
 * start as fresh objects, so write works without setup, and toString prints NULL markers for parts
 * set to null.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class RequestSymbolReport extends JProtocol{
	public ClientHead clientHead = new ClientHead();			//协议头。
	public PhoneSymReportRequest phoneReport = new PhoneSymReportRequest();	//“手机专用”版个股报价。
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		clientHead.write(dos);
		phoneReport.write(dos);
	}

	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestSymbolReport]");
		if(clientHead != null){
			sb.append(clientHead.toString());	
		}else{
			sb.append("[JQuoteClientHead] NULL");
		}
		sb.append("\n");
		if(phoneReport != null){
			sb.append(phoneReport.toString() );	
		}else{
			sb.append("[PhoneSymReportReq] NULL");
		}
		sb.append("\n");	
		return sb.toString();
	}
}
