package com.garsanex.core.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.market.protocol.Symbol;

/**
 * Reply to a dynamic-data request (type 200): i16 count, then per symbol Symbol(18) and a u8
 * result (0 = accepted).
 */
public final class DynamicDataReply {
	public Symbol[] symbols = new Symbol[0];
	public byte[] results = new byte[0];

	public static DynamicDataReply read(DataInputStream dis) {
		DynamicDataReply packet = new DynamicDataReply();
		try {
			int count = dis.readShort();
			if (count < 0) {
				count = 0;
			}
			packet.symbols = new Symbol[count];
			packet.results = new byte[count];
			for (int i = 0; i < count; i++) {
				packet.symbols[i] = new Symbol();
				packet.symbols[i].readFrom(dis);
				packet.results[i] = dis.readByte();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return packet;
	}
}
