/*
 * Parses a message with four big-endian ints (user ID, session, product, reason length) followed
 * by that many reason bytes.
 */
package com.market.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class PhoneKickUser {

	private int userId;          /* 用户ID */
	private int session;         /* Session */
	private int product;         /* 产品 */
	private int length;          /* 长度  */
	public byte[] reason;        /* 理由 */

	/**
	 * Returns false on any IOException; fields read before the failure keep their new values.
	 */
	public final boolean read( DataInputStream dis ) {

		boolean ret = false;

		try {
			this.userId = dis.readInt();
			this.session = dis.readInt();
			this.product = dis.readInt();
			this.length = dis.readInt();
			this.reason = readBytes( dis, this.length );
			ret = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Reads in chunks of at most 4096 bytes, so memory grows only as data actually arrives. For
	 * example, a count of 10000 loops until remaining reaches 0, and early end of stream throws
	 * EOFException. A count of 0 returns an empty array, and a negative count throws.
	 */
	private static byte[] readBytes( DataInputStream dis, int count ) throws IOException {
		if ( count < 0 ) {
			throw new IOException( "negative length: " + count );
		}
		byte[] buf = new byte[Math.min( count, 4096 )];
		ByteArrayOutputStream bos = new ByteArrayOutputStream( buf.length );
		int remaining = count;
		while ( remaining > 0 ) {
			int n = dis.read( buf, 0, Math.min( remaining, buf.length ) );
			if ( n < 0 ) {
				throw new EOFException();
			}
			bos.write( buf, 0, n );
			remaining -= n;
		}
		return bos.toByteArray();
	}

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder( "[PhoneKickUser]" );
		sb.append("用户ID:").append(userId).append(" ");
		sb.append("Session：").append(session).append(" ");
		sb.append("iiProduct：").append(product).append(" ");
		sb.append("长度：").append(length).append(" ");
		sb.append("理由：").append(new String( reason )).append("\n");
		return sb.toString();
	}
}
