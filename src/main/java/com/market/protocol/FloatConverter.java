package com.market.protocol;

/** Turns a 32-bit word from the wire (IEEE-754 float bits) into a price or a volume. */
public final class FloatConverter {

	private int bits;

	public final void setBits(int bits) {
		this.bits = bits;
	}

	public final float toFloat() {
		return Float.intBitsToFloat(bits);
	}

	public final long toLong() {
		return (long) toFloat();
	}
}
