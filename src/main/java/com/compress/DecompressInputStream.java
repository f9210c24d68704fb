package com.compress;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/** Reads back what {@link CompressOutputStream} wrote (zlib). */
public class DecompressInputStream extends InflaterInputStream {

	public DecompressInputStream(InputStream in, byte mode) {
		super(in);
	}
}
