/*
 * Decodes a stock quote block: eight 32-bit float words, then the bid and ask counts and their
 * levels, read through FuturesBlock.readLevels. It differs from FuturesBlock by having turnover in
 * place of prevSettlement and the holding fields, and by reading currentVolume before totalVolume.
 * read returns false on an IOException, with the fields read before it already replaced.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Quote fields of a stock (record type 0): prevClose, settlePrice, currentVolume, totalVolume,
 * turnover, volumeRatio, innerVolume, outerVolume as FloatConverter words, u8 buyCount,
 * u8 sellCount, then buyCount + sellCount VolumePrice (bids first).
 */
public final class StockBlock {
	public float prevClose;
	public float settlePrice;
	public long currentVolume;
	public long totalVolume;
	public float turnover;
	public float volumeRatio;
	public float innerVolume;
	public float outerVolume;
	public byte buyCount;
	public byte sellCount;
	public VolumePrice[] buyVolPrices;
	public VolumePrice[] sellVolPrices;

	public final boolean read(DataInputStream dis) {
		try {
			FloatConverter fc = new FloatConverter();
			fc.setBits(dis.readInt());
			this.prevClose = fc.toFloat();
			fc.setBits(dis.readInt());
			this.settlePrice = fc.toFloat();
			fc.setBits(dis.readInt());
			// toLong drops any fraction, so a volume word of 1234.9 stores 1234.
			this.currentVolume = fc.toLong();
			fc.setBits(dis.readInt());
			this.totalVolume = fc.toLong();
			fc.setBits(dis.readInt());
			this.turnover = fc.toFloat();
			fc.setBits(dis.readInt());
			this.volumeRatio = fc.toFloat();
			fc.setBits(dis.readInt());
			this.innerVolume = fc.toFloat();
			fc.setBits(dis.readInt());
			this.outerVolume = fc.toFloat();
			this.buyCount = dis.readByte();
			this.sellCount = dis.readByte();
			this.buyVolPrices = FuturesBlock.readLevels(dis, this.buyCount);
			this.sellVolPrices = FuturesBlock.readLevels(dis, this.sellCount);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
