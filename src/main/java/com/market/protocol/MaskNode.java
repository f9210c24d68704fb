/*
 * Writes one market number and its push mask to a stream: two bytes from writeShort, then the mask
 * array, which is 16 bytes as constructed.
 */
package com.market.protocol;

import com.net.Writable;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MaskNode extends Writable {

	public short market = 0;     /* 市场代码 */
	public byte[] mask;         /* 推送掩码 */

	public MaskNode() {
		this.mask = new byte[16];
	}

	@Override
	public final void write(DataOutputStream dos) {

		// An IOException is printed and not passed on, so the caller cannot tell whether the write
		// finished.
		try {
			dos.writeShort( this.market );
			dos.write( this.mask );
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder( "[MaskNode]" );
		sb.append("市场：").append(this.market).append(" ");
		sb.append("掩码：").append(new String( this.mask ));
		sb.append("[/MaskNode]\n");
		return sb.toString();
	}
}
