package com.base;

import com.net.Writable;

/** A fixed-layout record written to a stream. */
public abstract class Struct extends Writable {

	public Struct() {
	}
}
