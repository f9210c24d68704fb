package com.garsanex.core.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.market.protocol.ClientHead;
import com.net.Packet;

/** A request whose body is a ready-made byte array (news, type 1001). */
public final class RawRequest extends Packet {
	public ClientHead head;
	public byte[] body;

	@Override
	public final void write(DataOutputStream data) {
		this.head.write(data);
		try {
			if (this.body != null) {
				data.write(this.body);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
