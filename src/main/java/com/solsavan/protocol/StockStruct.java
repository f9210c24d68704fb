/*
 * Pairs a header with its payload. writeTo emits the 32-byte header, then the data bytes
 * unchanged, and skips the data when it is null.
 */
package com.solsavan.protocol;

import com.codec.Encodable;

import java.io.DataOutputStream;
import java.io.IOException;

public final class StockStruct extends Encodable {
	public StockAuthHeader authHead;
	public byte[] data;
	@Override
	public final void writeTo(DataOutputStream out) {
		// authHead must be set; it is used without a null check.
		authHead.writeTo(out);
		try {
			if(null != data) out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[SolsaVanStruct]");
		if(null != authHead) {
			sb.append(authHead);
		}
		// new String decodes the bytes with the platform default charset.
		sb.append("压缩加密数据：").append(null != data ? new String(this.data) : "");
		sb.append("\n[/JStockStruct]\n");
		return sb.toString();
	}
}
