package com.garsanex.core.protocol;

/** Body of an error reply (type 300): code, kind, then length bytes of UTF-16LE text. */
public final class ErrorPacket {
	public short code;
	public byte kind;
	public short length;
	public byte[] text;
}
