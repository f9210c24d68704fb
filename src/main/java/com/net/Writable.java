package com.net;

import java.io.DataOutputStream;

/** Something that writes itself to a stream. */
public abstract class Writable {

	public abstract void write(DataOutputStream out);
}
