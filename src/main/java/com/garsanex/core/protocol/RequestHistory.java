/*
 * Writes a K-line request as the header followed directly by the body's fields, with nothing
 * between them; head and body must both be set before write.
 */
package com.garsanex.core.protocol;

import java.io.DataOutputStream;

import com.market.protocol.ClientHead;
import com.net.Packet;

/** K-line request (type 150): header then HistoryRequestBody. */
public final class RequestHistory extends Packet {
	public ClientHead head;
	public HistoryRequestBody body;

	@Override
	public final void write(DataOutputStream data) {
		this.head.write(data);
		this.body.write(data);
	}

	@Override
	public final String toString() {
		return "[RequestHistory]" + this.head + this.body + "[/RequestHistory]\n";
	}
}
