/*
 * Fixed protocol head: marker, compression flag and version bytes, then the data length and
 * uncompressed length as big-endian ints, followed by the ClientPubHead body. write and readFrom
 * walk the same field order, so a layout change must be made in both.
 */
package com.market.protocol;

import com.base.JProtocol;

public final class ClientHead extends JProtocol{
	private byte marker  = 94;			//数据标记位
	public byte compressFlag  = 1;		//压缩标识
	private byte version = 2;				//版本号
	public int   dataLength ;			//数据长度
	public int   unpackedLength ;		//未压缩长度
	public ClientPubHead body = new ClientPubHead();				//子体。
	
	
	@Override
	public final void write(java.io.DataOutputStream dos){
		try{
			dos.writeByte(marker);
			dos.writeByte(compressFlag);
			dos.writeByte(version);
			dos.writeInt(dataLength);
			dos.writeInt(unpackedLength );
			body.write(dos);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}

	/**
	 * Any exception, including one from body.read, is printed and rethrown as an IOException
	 * without cause, so true is the only value returned normally.
	 */
	public final boolean readFrom(java.io.DataInputStream dis)throws java.io.IOException{
		boolean bResult = false;
		try{
			// marker and version are replaced with the stream's values, so after a read they no
			// longer hold the defaults.
			marker =  dis.readByte();
			compressFlag =  dis.readByte();
			version =  dis.readByte();
			dataLength =  dis.readInt();
			unpackedLength =  dis.readInt();
			body.read(dis);
			bResult = true;
		}catch (java.lang.Exception e){
			e.printStackTrace();
			throw new java.io.IOException();
		}
		return bResult;
	}
	@Override
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[JQuoteClientHead]");
		sb.append("标记位：" + String.valueOf(marker)).append(" 压缩标记：");
		sb.append(compressFlag).append(" 版本号：" + version);
		sb.append(" 数据长度：" + dataLength);
		sb.append(" 未压缩长度：" + unpackedLength );
		sb.append(" \n");
		sb.append(body.toString());
		sb.append("\n[/JQuoteClientHead]\n");
		return sb.toString();
	}
}
