/*
 * Decodes one 18-byte trend point from a data stream into plain fields, and can copy another point
 * or print itself for logging.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One minute of a trend reply (type 152), 18 bytes: i16 minute, then price, average price, volume
 * and holding as FloatConverter words.
 */
public final class TrendPoint {
	public short minute;
	public float price;
	public float avgPrice;
	public long volume;
	public double holding;

	public TrendPoint() {
	}

	/**
	 * Reads fields in wire order, 2 bytes then four 4-byte words. On an IOException it prints the
	 * trace and returns false, and fields read before the failure keep their new values.
	 */
	public final boolean readFrom(DataInputStream dis) {
		try {
			FloatConverter converter = new FloatConverter();
			this.minute = dis.readShort();
			converter.setBits(dis.readInt());
			this.price = converter.toFloat();
			converter.setBits(dis.readInt());
			this.avgPrice = converter.toFloat();
			converter.setBits(dis.readInt());
			// Volume is decoded with toLong, not toFloat.
			this.volume = converter.toLong();
			converter.setBits(dis.readInt());
			// The holding field is a double but is filled through toFloat, so it keeps only float
			// precision.
			this.holding = converter.toFloat();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void copyFrom(TrendPoint other) {
		this.minute = other.minute;
		this.price = other.price;
		this.avgPrice = other.avgPrice;
		this.volume = other.volume;
		this.holding = other.holding;
	}

	@Override
	public final String toString() {
		return "[TrendPoint]分钟：" + this.minute + " 价：" + this.price + " 均价：" + this.avgPrice + " 量："
				+ this.volume + " 持仓：" + this.holding + "\n";
	}
}
