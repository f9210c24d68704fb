package com.codec;

import java.io.DataOutputStream;

/** A trade frame part that writes itself to a stream. */
public abstract class Encodable {

	public abstract void writeTo(DataOutputStream out);
}
