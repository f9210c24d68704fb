package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One quote record of a real-time price reply (type 153). Head: i16 dataLength (bytes of the
 * whole record), u8 type (0 stock, other futures), i32 updateTime, the symbol (PhoneSymbol, 83 B,
 * when the request's fetchDetail is not 0, else Symbol, 18 B), then latest, open, high and low
 * price as FloatConverter words. The StockBlock or FuturesBlock follows, by type.
 */
public final class CellPacket {

	public static class Head {
		public int dataLength;
		public int type;
		public int updateTime;
		/* the code alone (fetchDetail 0), else null */
		public Symbol codeInfo;
		/* the full symbol (fetchDetail not 0), or the known symbol codeInfo names */
		public PhoneSymbol symbolInfo;
		public float latestPrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;

		/** Reads the head; known symbols, if any, fill symbolInfo for a record that carries only the code. */
		public final boolean read(DataInputStream dis, byte fetchDetail, PhoneSymbol[] known) {
			try {
				this.dataLength = dis.readShort();
				this.type = dis.readUnsignedByte();
				this.updateTime = dis.readInt();
				if (fetchDetail != 0) {
					this.symbolInfo = new PhoneSymbol();
					this.symbolInfo.read(dis);
					this.codeInfo = null;
				} else {
					this.codeInfo = new Symbol();
					this.codeInfo.readFrom(dis);
					this.symbolInfo = null;
					if (known != null) {
						for (PhoneSymbol symbol : known) {
							if (symbol != null && symbol.head.isSameSymbol(this.codeInfo)) {
								this.symbolInfo = symbol;
								break;
							}
						}
					}
				}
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
	public StockBlock stock = new StockBlock();
	public FuturesBlock futures = new FuturesBlock();

	/** Reads head and block; symbol is the one the request was for (may be null). */
	public final boolean readFrom(DataInputStream dis, byte fetchDetail, PhoneSymbol symbol) {
		if (!this.head.read(dis, fetchDetail, symbol == null ? null : new PhoneSymbol[]{symbol})) {
			return false;
		}
		if (this.head.dataLength <= 0) {
			return true;
		}
		return this.head.type == 0 ? this.stock.read(dis) : this.futures.read(dis);
	}
}
