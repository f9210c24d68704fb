/*
 * Reads and writes the fixed header of a data packet: request type, packet ID, encoding byte,
 * connection ID and server time, 15 bytes in that order. Reading a header also updates the shared
 * Clock.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.base.Struct;

//数据请求包头
public final class ClientPubHead
    extends Struct {

  //数据请求类型
  public short requestType;
  //数据包ID
  public int packetId;
  //编码格式
  public byte encodeFormat = 0;
  //连接ID
  public int connectionId;
  //服务器时间
  private int serverTime;

  public ClientPubHead() {
  }

  @Override
  public final void write(DataOutputStream dataStream) {
    try {
      dataStream.writeShort(requestType); //数据请求类型
      dataStream.writeInt(packetId); //数据包ID
      dataStream.writeByte(encodeFormat); //编码格式
      dataStream.writeInt(connectionId); //连接ID
      // serverTime has no setter, so write sends 0 on a new header, or the value from the last
      // read when the object is reused.
      dataStream.writeInt(this.serverTime); //服务器时间
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public final boolean read(DataInputStream dataStream) throws IOException {
    try {
      this.requestType = dataStream.readShort();
      this.packetId = dataStream.readInt();
      this.encodeFormat = dataStream.readByte();
      this.connectionId = dataStream.readInt();
      this.serverTime = dataStream.readInt();
      // Every successfully parsed header also overwrites Clock.now.
      Clock.now = this.serverTime;
      return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // The Clock assignment comes after every field read, so Clock.now stays unchanged when any
      // field fails.
      throw new IOException();
    }
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("[ClientPubHead]");
    sb.append("请求类型：").append(this.requestType);
    sb.append(" 数据包ID：").append( (this.packetId));
    sb.append(" 编码格式：").append( (this.encodeFormat));
    sb.append(" 连接ID：").append(this.connectionId);
    sb.append(" 服务器时间：").append(this.serverTime).append("\n");
    return sb.toString();
  }
}
