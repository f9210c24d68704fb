/*
 * Reads one block entry from the stream, a one-byte ID followed by a 32-byte name, and formats it
 * for logging.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

//板块信息数据结构
public final class BlockInfo {

  //板块ID
  byte blockId;
  //板块名称
  byte[] blockName = new byte[32];

  public final boolean read(DataInputStream dataStream) throws IOException
  {

    try
    {
      this.blockId = dataStream.readByte();
      dataStream.read(this.blockName);
      return true;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // Any failure is printed and then rethrown as a bare IOException, so callers such as
      // ClientAuthResponse.read see only the exception type.
      throw new IOException();
    }
  }

  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("[BlockInfo]");
    sb.append(" 板块ID：").append(this.blockId);
    sb.append(" 板块名称：").append(new String(blockName));
    sb.append("[/BlockInfo]\n");

    return sb.toString();
  }
}
