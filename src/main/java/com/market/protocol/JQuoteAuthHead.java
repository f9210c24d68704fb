/*
 * Fixed-layout auth head of 22 bytes: two single bytes, two length ints, a request-type short, a
 * packet-id int, two more bytes and a reserved int. write and readFrom use the same field order,
 * so a field added or moved must change both; toString prints the fields in a different,
 * display-only order.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class JQuoteAuthHead extends JProtocol{
	private byte 	checkFlag  = '#';	//检测标志(字符#)
	private byte 	version = 3;	//版本号
	public int authLength ;//认证长度
	public int 	unpackedLength ;//未压缩长度，用于解压缩
	public short 	requestType ;//请求类型
	/**
	 * Private with no setter, like encodeFormat and reserved, so a fresh head writes 0 for all
	 * three; only readFrom changes them.
	 */
	private int 	packetId ;//数据包ID
	public byte 	compressFlag ;//压缩标志
	private byte 	encodeFormat ;//编码格式
	private int 	reserved; //保留字段

	@Override
	public final void write(java.io.DataOutputStream os){
		try{
			os.writeByte(checkFlag);
			os.writeByte(version);
			os.writeInt(authLength);
			os.writeInt(unpackedLength);
			os.writeShort(requestType);
			os.writeInt(packetId );
			os.writeByte(compressFlag);
			os.writeByte(encodeFormat);
			os.writeInt(reserved );
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}

	/**
	 * Returns false instead of throwing when the stream fails; fields read before the failure keep
	 * their new values, so a false result can leave a partly updated head.
	 */
	public final boolean readFrom(java.io.DataInputStream dis){
        boolean bResult = false;
        try
        {        	
			checkFlag = dis.readByte();
			version = dis.readByte();
			this.authLength = dis.readInt() ;
			this.unpackedLength = dis.readInt() ;
			this.requestType = dis.readShort();
			this.packetId = dis.readInt() ;
			this.compressFlag = dis.readByte();
			this.encodeFormat = dis.readByte();
			this.reserved = dis.readInt() ;
			bResult = true;
        }
		catch(java.io.IOException e){
	    	e.printStackTrace();
	    	bResult = false;
        }
		return bResult;
    }

	@Override
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[JQuoteAuthHead]");
		sb.append("检测标志：").append(checkFlag);
		sb.append(" 版本号：").append(version);
		sb.append(" 数据包ID：").append(packetId);
		sb.append(" 编码格式：").append(encodeFormat);
		sb.append(" 保留字段：").append(reserved);
		sb.append(" \n认证长度：").append(authLength);
		sb.append(" 未压缩长度：").append(unpackedLength );
		sb.append(" 请求类型：").append(requestType );
		sb.append(" 压缩标志：").append(compressFlag);
		sb.append("\n[/JQuoteAuthHead]\n");
		return sb.toString();
	}	
}
