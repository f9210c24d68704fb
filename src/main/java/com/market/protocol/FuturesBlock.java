/*
 * Decodes a futures quote block from the stream: eleven 32-bit float words, then the bid and ask
 * level counts and their levels. The holding and volume words go through toLong, which cuts the
 * fraction toward zero. read returns false on the first IOException, leaving the fields read so
 * far replaced and the rest as they were. StockBlock reuses readLevels for its own levels.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Quote fields of a futures contract (record type other than 0): prevClose, prevSettlement,
 * settlePrice, prevHolding, holdingIncrease, totalHolding, totalVolume, currentVolume,
 * volumeRatio, innerVolume, outerVolume as FloatConverter words, u8 buyCount, u8 sellCount, then
 * buyCount + sellCount VolumePrice (bids first).
 */
public final class FuturesBlock {
	public float prevClose;
	public float prevSettlement;
	public float settlePrice;
	public long prevHolding;
	public long holdingIncrease;
	public long totalHolding;
	public long totalVolume;
	public long currentVolume;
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
			this.prevSettlement = fc.toFloat();
			fc.setBits(dis.readInt());
			this.settlePrice = fc.toFloat();
			fc.setBits(dis.readInt());
			this.prevHolding = fc.toLong();
			fc.setBits(dis.readInt());
			this.holdingIncrease = fc.toLong();
			fc.setBits(dis.readInt());
			this.totalHolding = fc.toLong();
			fc.setBits(dis.readInt());
			this.totalVolume = fc.toLong();
			fc.setBits(dis.readInt());
			this.currentVolume = fc.toLong();
			fc.setBits(dis.readInt());
			this.volumeRatio = fc.toFloat();
			fc.setBits(dis.readInt());
			this.innerVolume = fc.toFloat();
			fc.setBits(dis.readInt());
			this.outerVolume = fc.toFloat();
			// The counts are signed bytes, so a wire value above 127 reads as negative: 0xFF gives
			// -1, and readLevels then makes an empty array.
			this.buyCount = dis.readByte();
			this.sellCount = dis.readByte();
			this.buyVolPrices = readLevels(dis, this.buyCount);
			this.sellVolPrices = readLevels(dis, this.sellCount);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	static VolumePrice[] readLevels(DataInputStream dis, int count) {
		// Math.max keeps a negative count from failing the array allocation; the levels are then
		// read one after another from the stream, bids before asks as read calls them.
		VolumePrice[] levels = new VolumePrice[Math.max(0, count)];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new VolumePrice();
			levels[i].read(dis);
		}
		return levels;
	}
}
