package com.compress;

import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/** Compresses what is written to it (zlib). */
public class CompressOutputStream extends DeflaterOutputStream {

	public CompressOutputStream(OutputStream out, byte mode) {
		super(out);
	}
}
