/*
 * Menu entry for a market or block. loadFrom fills it from a BlockInfo, decoding the name from
 * two-byte units whose bytes are swapped and stopping at the first zero unit; the other fields are
 * set directly by callers.
 */
package com.market.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SMenu{
	public short boardId ;			//市场/板块
	public short subMenuId ;		//子菜单/品种列表
	public short sortOrder ;		//大市场顺序
	public String menuName = "";		//菜单名字
	public short smallMarketId = 0;	//小市场ID
	
	public SMenu(){	
	}

	private static String decodeName(final byte[] bytes){
	    if (bytes == null) {
			return "";
		}
	    final int byteLength = bytes.length;
	    // Odd lengths are rejected before any reading, so a name buffer must hold whole two-byte
	    // units.
	    if (byteLength % 2 != 0) {
			throw new IllegalArgumentException();
		}
	    ByteArrayInputStream byteInputStream = null;
	    DataInputStream dataInputStream = null;
	    try {
			byteInputStream = new ByteArrayInputStream(bytes);
			dataInputStream = new DataInputStream(byteInputStream);
			final char[] chars = new char[byteLength / 2];
			int i = 0;
			while (i < chars.length) {
				final char ch = dataInputStream.readChar();
				// A zero unit ends the name; the String is built only from the i chars decoded
				// before it.
				if (ch == 0) {
					break;
				}
				// readChar reads the high byte first, so the bytes 0x41 0x00 give 0x4100, which
				// the swap turns into 0x0041, 'A'; names are stored low byte first.
				chars[i] = (char)(ch << 8 | ch >>> 8);	//高低字节互换
				i++;
			}
			return new String(chars, 0, i);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				if (byteInputStream != null) {
					byteInputStream.close();
				}
				if (dataInputStream != null) {
					dataInputStream.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public final void loadFrom(BlockInfo block){
		this.subMenuId = block.blockId;
		this.menuName = decodeName(block.blockName);
		// Sets boardId to 0 and leaves sortOrder and smallMarketId unchanged.
		this.boardId = 0;
	}
	
	public final String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[SMenu]");
		sb.append("市场/板块：" + boardId);	
		sb.append(" 子菜单/品种列表：" + subMenuId);
		sb.append(" 大市场顺序：" + sortOrder);
		sb.append(" 菜单名字：" + menuName);
		sb.append(" 小市场ID："+this.smallMarketId);
		sb.append("\n");
		return sb.toString();
	}
}
