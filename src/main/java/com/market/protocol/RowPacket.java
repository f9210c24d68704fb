package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One row of a board list or ranking reply (types 52 and 53). Head: i16 dataLength (bytes of the
 * whole record), u8 type (0 stock, other futures), i32 updateTime, PhoneSymbol (83 B), then
 * latest, open, high and low price as FloatConverter words. The StockBlock (fixedBlock) or
 * FuturesBlock (varBlock) follows, by type.
 */
public final class RowPacket {

	public static final class Head {
		public int dataLength;
		public int type;
		public int updateTime;
		public PhoneSymbol symbol = new PhoneSymbol();
		public float latestPrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;

		public final boolean read(DataInputStream dis) {
			try {
				this.dataLength = dis.readShort();
				this.type = dis.readUnsignedByte();
				this.updateTime = dis.readInt();
				this.symbol.read(dis);
				FloatConverter fc = new FloatConverter();
				fc.setBits(dis.readInt());
				this.latestPrice = fc.toFloat();
				fc.setBits(dis.readInt());
				this.openPrice = fc.toFloat();
				fc.setBits(dis.readInt());
				this.highPrice = fc.toFloat();
				fc.setBits(dis.readInt());
				this.lowPrice = fc.toFloat();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				this.dataLength = 0;
			}
			return false;
		}
	}

	public Head head = new Head();
	public StockBlock fixedBlock = new StockBlock();
	public FuturesBlock varBlock = new FuturesBlock();
}
