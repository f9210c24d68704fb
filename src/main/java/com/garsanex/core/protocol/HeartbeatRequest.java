package com.garsanex.core.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.market.protocol.ClientHead;
import com.net.Packet;

/** Heartbeat (type 1): the header, then the session value of the last heartbeat reply. */
public final class HeartbeatRequest extends Packet {
	public ClientHead head;
	public int session;

	@Override
	public final void write(DataOutputStream data) {
		this.head.write(data);
		try {
			data.writeInt(this.session);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
