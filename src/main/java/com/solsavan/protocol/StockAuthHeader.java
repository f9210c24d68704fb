/*
 * Holds the fixed packet header and converts it to and from bytes with DataOutputStream and
 * DataInputStream, which use big-endian order. writeTo and readFrom must keep the same field order
 * and widths: two shorts, three ints, four bytes and three more ints, 32 bytes in all. Callers set
 * the public fields before writing. readFrom, given a stream, overwrites every field, the private
 * defaults included.
 */
package com.solsavan.protocol;

import com.codec.Encodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 包头格式.
 */
public final class StockAuthHeader extends Encodable {
    /**
     * The defaults matter only for writing, since readFrom replaces them.
     */
    private short checkFlag = 8996;
    private byte version = 1;
    public int sessionId = 0;
    private int extraCount = 1;
    public short requestType;
    public int dataLength;
    public int unzippedLength;
    public byte encryptFlag;
    public byte compressFlag;
    private byte encodingFormat;
    private int trailerInt;
    public int packetId;
	
	@Override
	public final void writeTo(DataOutputStream out) {
		try {
			out.writeShort(this.checkFlag);
			out.writeShort(this.requestType);
			out.writeInt(this.dataLength);
			out.writeInt(this.unzippedLength);
			out.writeInt(this.packetId);
			out.writeByte(this.encryptFlag);
			out.writeByte(this.compressFlag);
			out.writeByte(this.encodingFormat);
			out.writeByte(this.version);
			out.writeInt(this.trailerInt);
			out.writeInt(this.sessionId);
			out.writeInt(this.extraCount);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析包头
	 * @param in DataInputStream
	 */
	public final boolean readFrom(DataInputStream in) throws IOException {
		// A null stream skips reading and still returns true, leaving the fields unchanged. Any
		// failure, running out of bytes included, is printed and rethrown as an IOException
		// without its cause. Fields read before the failure keep their new values.
		if (in != null)
			try {
				this.checkFlag = in.readShort();
				this.requestType = in.readShort();
				this.dataLength = in.readInt();
				this.unzippedLength = in.readInt();
				this.packetId = in.readInt();
				this.encryptFlag = in.readByte();
				this.compressFlag = in.readByte();
				this.encodingFormat = in.readByte();
				this.version = in.readByte();
				this.trailerInt = in.readInt();
				this.sessionId = in.readInt();
				this.extraCount = in.readInt();
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new IOException();
			}
		return true;
	}
	
	/**
	 * trailerInt, sessionId and extraCount are left out.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[SolsaVanAuthHead]");
		sb.append("检测标志：").append(this.checkFlag);
        sb.append(" 请求类型").append(this.requestType);
        sb.append(" 数据长度：").append(this.dataLength);
        sb.append(" 未压缩长度：").append(this.unzippedLength);
        sb.append(" 数据包ID：").append(this.packetId);
        sb.append(" \n加密标志：").append(this.encryptFlag);
        sb.append(" 压缩标志：").append(this.compressFlag);
        sb.append(" 编码格式：").append(this.encodingFormat);
        sb.append(" 版本号：").append(this.version);
		sb.append("\n[/SolsaVanAuthHead]\n");
		return sb.toString();
	}
}
