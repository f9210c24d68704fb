package com.market.protocol;

import java.io.DataInputStream;

/**
 * One row of a board list or ranking reply (types 52 and 53): the same record as CellPacket,
 * always with the full PhoneSymbol, under the names QuoteDataTable uses for it (head.symbol,
 * fixedBlock for the StockBlock, varBlock for the FuturesBlock).
 */
public final class RowPacket {

	public static final class Head extends CellPacket.Head {
		public PhoneSymbol symbol = new PhoneSymbol();

		public final boolean read(DataInputStream dis) {
			boolean read = read(dis, (byte) 1, null);
			if (this.symbolInfo != null) {
				this.symbol = this.symbolInfo;
			}
			return read;
		}
	}

	public Head head = new Head();
	public StockBlock fixedBlock = new StockBlock();
	public FuturesBlock varBlock = new FuturesBlock();
}
