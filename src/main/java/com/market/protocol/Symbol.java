/*
 * Identifies an instrument by a market short plus a 16-byte code, and reads, writes, copies and
 * compares that pair. readFrom zeroes every byte from the first zero onward, so codes read from
 * the stream compare cleanly with isSameSymbol.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.util.DataUtils;

public final class Symbol{
	public short marketId;				//市场
	public byte[] code = new byte[16];	//商品代码

	public Symbol(){
	}
	
	public final void copyFrom(Symbol smSrc){
		// Clearing first means a source code shorter than 16 bytes leaves zeros behind rather than
		// old bytes.
		for(int i=0; i < 16; i++){
			this.code[i] = 0;
		}			
		this.marketId = smSrc.marketId;
		System.arraycopy(smSrc.code ,0,this.code ,0,smSrc.code .length);
	}
	/**
	 * 读取后将商品代码中第一个0字节及其后的内容清零
	 * @param dis 输入流
	 */
	public final void readFrom(DataInputStream dis){
		try{
			this.marketId = dis.readShort();
			// read may fill fewer than 16 bytes; positions it does not fill keep their earlier
			// contents until the loop below clears from the first zero.
			dis.read(this.code);
			boolean bFind = false;
			// Once a zero is seen, every later byte is cleared: 'A','B',0,'C',... becomes 'A','B'
			// followed by 14 zeros.
			for(int i = 0; i < this.code.length; i++){
				if(this.code[i] == 0){
					bFind = true;
				}
				if(bFind){
					this.code[i] = 0;
				}
			}
		}catch (IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	public final void writeTo(java.io.DataOutputStream dos){
		try{		
			dos.writeShort(this.marketId );
			dos.write(this.code);
		}catch (java.io.IOException ioex){
			ioex.printStackTrace();
		}
	}
	
	/**
	 * Compares all 16 bytes, so two codes match only if their padding matches too; the zeroing in
	 * readFrom keeps that padding consistent.
	 */
	public final boolean isSameSymbol(Symbol sym){
		boolean bSame = false;
		if(this.marketId == sym.marketId ){
			bSame = true;
			for(int i=0;i<16;i++){
				if(this.code[i] != sym.code[i] ){
					bSame = false;
					break;
				}
			}
		}
		return bSame;
	}

	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[Symbol]");
		sb.append("市场代码：").append(marketId).append(" 商品代码：");
		sb.append(DataUtils.bytesToTrimmedString(this.code));
		sb.append("\n");
		return sb.toString();
	}
}
