package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Body of a trade-mode quote reply (type 154): PhoneSymbol (83 B), i32 latest price, then the best
 * bid and the best ask as VolumePrice (8 B each); 103 bytes.
 */
public final class QuoteSnapshot {
	public PhoneSymbol symbol = new PhoneSymbol();
	public float latestPrice;
	public VolumePrice bid = new VolumePrice();
	public VolumePrice ask = new VolumePrice();

	public final boolean read(DataInputStream dis) {
		this.symbol.read(dis);
		try {
			FloatConverter converter = new FloatConverter();
			converter.setBits(dis.readInt());
			this.latestPrice = converter.toFloat();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		this.bid.read(dis);
		this.ask.read(dis);
		return true;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[QuoteSnapshot]");
		sb.append(this.symbol).append("最新价：").append(this.latestPrice).append("\n");
		sb.append("买：").append(this.bid).append("卖：").append(this.ask);
		sb.append("[/QuoteSnapshot]\n");
		return sb.toString();
	}
}
