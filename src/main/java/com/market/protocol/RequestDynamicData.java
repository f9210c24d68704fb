/*
 * Writes a dynamic-data request as the client head followed by each DynamicData item in array
 * order; toString skips null parts.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class RequestDynamicData extends JProtocol{
	public ClientHead head ;
	public DynamicData[] items;
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		// head and items have no defaults; both must be set before write.
		head.write(dos);
		
		int nLength = items.length;
		for(int i=0; i < nLength; i++){
			items[i].write(dos);
		}
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[RequestDynamicData]");
		if(head != null ){
			sb.append(head.toString() );	
		}
		if(items != null){
			for(int i=0; i < items.length; i++){
				sb.append(items[i].toString() );
			}			
		}
		sb.append("\n[/RequestDynamicData]\n");		
		return sb.toString();
	}
}
