/*
 * Reads and prints an open time and close time, each stored as a 16-bit short.
 */
package com.market.protocol;

import com.util.DateTime;
import java.io.DataInputStream;
import java.io.IOException;

public final class OpenCloseTime {

	public short openTime;       /* 开盘时间 */
	public short closeTime;      /* 收盘时间 */

	public final boolean read( DataInputStream dis ) throws IOException {
		
		// Reads exactly four bytes in total. The method either returns true or throws a new
		// IOException without a message, and any earlier exception is only printed.
		try {
			openTime = dis.readShort();
			closeTime = dis.readShort();
			
			return true;
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		
		throw new IOException();
	}
	
	@Override
	public final String toString() {
		DateTime dt = new DateTime();
		StringBuilder sb = new StringBuilder( "[OCTime]" );
		sb.append("开盘：").append(dt.format( openTime )).append(" ");
		sb.append("收盘：").append(dt.format( closeTime ));
		
		return sb.toString();
	}
}
