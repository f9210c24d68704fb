/*
 * Writes an auth request: the client head, then the 32-byte auth block, then one flag byte.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class AuthRequest extends JProtocol{
	public ClientHead head ;//头部
	public byte[] authBytes = new byte[32];
	public byte flag ;
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		// head starts null and must be assigned before write.
		head.write(dos);
		try{
			dos.write(authBytes);
			dos.writeByte(flag);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
    }
}
