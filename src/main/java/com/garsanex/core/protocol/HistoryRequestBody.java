package com.garsanex.core.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.market.protocol.Symbol;

/**
 * Body of a K-line request (type 150), 30 bytes: Symbol(18), u8 period, u8 offset, u8 dataType,
 * u8 jumpCount, i32 start, i32 end.
 */
public final class HistoryRequestBody {
	public Symbol symbol = new Symbol();
	public byte period;
	public byte offset;
	public byte dataType;
	public byte jumpCount;
	public int start;
	public int end;

	public final void write(DataOutputStream data) {
		this.symbol.writeTo(data);
		try {
			data.writeByte(this.period);
			data.writeByte(this.offset);
			data.writeByte(this.dataType);
			data.writeByte(this.jumpCount);
			data.writeInt(this.start);
			data.writeInt(this.end);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "[HistoryRequestBody]" + this.symbol + " period:" + this.period + " offset:" + this.offset
				+ " dataType:" + this.dataType + " jump:" + this.jumpCount + " start:" + this.start
				+ " end:" + this.end + "\n";
	}
}
