/*
 * Holds one volume and price level, read from two consecutive 32-bit ints.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class VolumePrice {

	public long volume;          /* 量 */
	public float price;         /* 价格 */

	public final boolean read( DataInputStream dis ) {

		// Reads 8 bytes in order, volume first and then price, and passes each through the same
		// FloatConverter before storing it.
		try {
			FloatConverter converter = new FloatConverter();
			converter.setBits(dis.readInt());
			this.volume = converter.toLong();
			converter.setBits(dis.readInt());
			this.price = converter.toFloat();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder( "[NVolumePrice]" );
		sb.append("量：").append(this.volume).append(" ");
		sb.append("价：").append(this.price).append("\n");
		return sb.toString();
	}
}
