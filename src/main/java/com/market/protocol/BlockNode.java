/*
 * Holds a block's mask list and serializes the mask-count byte, the 32-byte mask name and then
 * each MaskNode; blockId is kept but not written.
 */
package com.market.protocol;

import java.io.DataOutputStream;

import com.base.JProtocol;

public final class BlockNode extends JProtocol{
	public int blockId = 0;				//板块id 
	public byte maskCount=0;					//掩码个数  
	public byte[] maskName = new byte[32];	//掩码名字  
	
	public MaskNode[] masks= null;		//掩码结构 
	
	@Override
	public final void write(DataOutputStream dos){
		try{
			dos.writeByte(maskCount);
			dos.write(maskName);
			// masks must hold at least maskCount entries; a count of zero, or a byte read as
			// negative, writes no masks.
			if( maskCount > 0){
				for(int i=0; i < maskCount; i++){
					masks[i].write(dos);				
				}							
			}

		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}

	}
	

	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[BlockNode]");
		sb.append("掩码个数：" + maskCount);
		sb.append(" 掩码名字：" + new String(maskName));
		// toString walks the whole masks array rather than maskCount entries, and skips it when
		// null.
		if(masks != null){
			for(int i=0; i < masks.length; i++){
				sb.append(masks[i].toString() ) ;		
			}
			sb.append("\n");
		}
		sb.append("[/BlockNode]\n");
		return sb.toString();
	}
}
