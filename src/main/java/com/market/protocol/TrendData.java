/*
 * Holds one minute chart as four index-aligned arrays plus scalar extremes and totals; the scalars
 * are only fields and are filled and read by other code.
 */
package com.market.protocol;

/** The points of one minute chart, index-aligned, and their running extremes and totals. */
public final class TrendData {
	public long[] volumes;
	public float[] prices;
	public float[] averages;
	public double[] holdings;
	public float maxPrice;
	public float minPrice;
	public float referencePrice;
	public float basePrice;
	public float latestPrice;
	public long maxVolume;
	public long accVolume;
	public long totalVolume;
	public long extraVolume;
	public long lastIndex;
	public double maxHolding;
	public double minHolding;
	public int type;

	/**
	 * All four arrays get the same length, so one index names the same point in each; a negative
	 * capacity throws.
	 */
	public TrendData(int capacity) {
		this.volumes = new long[capacity];
		this.prices = new float[capacity];
		this.averages = new float[capacity];
		this.holdings = new double[capacity];
	}
}
