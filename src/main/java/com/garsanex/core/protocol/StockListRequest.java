package com.garsanex.core.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.market.protocol.ClientHead;
import com.net.Packet;

/**
 * Upload of the own-selection list (type 400): i32 length, two reserved bytes (the caller's
 * 6-byte allowance names nothing else), then length bytes: the DataCodec text of the 83-byte
 * records and a closing 0.
 */
public final class StockListRequest extends Packet {
	public ClientHead head;
	public byte[] data;
	/* text bytes plus the closing 0 */
	public int length;

	@Override
	public final void write(DataOutputStream out) {
		this.head.write(out);
		try {
			out.writeInt(this.length);
			out.writeShort(0);
			out.write(this.data);
			for (int i = this.data.length; i < this.length; i++) {
				out.writeByte(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
