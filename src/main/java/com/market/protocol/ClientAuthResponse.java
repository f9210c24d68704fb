/*
 * Parses the server's reply to a login: two session numbers, two timestamps, then counts of block
 * and market entries followed by those entries in that order. read returns false instead of
 * throwing, and toString prints the counts and entries for logging.
 */
package com.market.protocol;

import java.io.DataInputStream;

//用户验证信息响应数据结构
public final class ClientAuthResponse {

  public int userSession; //用户SESSION
  public int connSession; //连接SESSION
  private int[] timestamps = new int[2];
  private int blockCount; //板块数量
  private int marketCount; //市场数量
  public BlockInfo[] blocks; //板块信息
  public MarketInfoResponse[] markets; //市场信息

  public ClientAuthResponse() {
  }

  public final boolean read(DataInputStream dis) {
    try {
      this.userSession = dis.readInt(); //用户SESSION
      this.connSession = dis.readInt(); //当前连接SESSION
      // The two timestamps are read to keep the stream aligned but are neither exposed nor
      // printed.
      this.timestamps[0] = dis.readInt();
      this.timestamps[1] = dis.readInt();

      // Each count is one unsigned byte, 0 to 255.
      this.blockCount = dis.readUnsignedByte(); //板块数量
      this.marketCount = dis.readUnsignedByte(); //市场信息数量

      // All blocks come before all markets on the wire, so this loop must finish before the market
      // loop starts; a count of zero yields an empty array, not null.
      this.blocks = new BlockInfo[this.blockCount];
      for (int i = 0; i < this.blockCount; i++) {
        this.blocks[i] = new BlockInfo();
        // BlockInfo.read rethrows failures as IOException, which the catch below turns into a
        // false result.
        this.blocks[i].read(dis);
      }

      //为市场申请空间
      this.markets = new MarketInfoResponse[this.marketCount];
      for (int i = 0; i < this.marketCount; i++) {
        this.markets[i] = new MarketInfoResponse();
        this.markets[i].readFrom(dis);

      }
    }
    catch (Exception ex) {
      // Any exception, including runtime ones, is printed and read returns false; the fields keep
      // whatever was filled.
      ex.printStackTrace();
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[ClientAuthResponse]");
    sb.append("用户SESSION：").append(this.userSession);
    sb.append(" 连接SESSION：").append(this.connSession);
    sb.append(" 市场信息个数：").append(this.marketCount);
    sb.append(" 板块个数：").append(this.blockCount);
    sb.append("\n");
    if (blocks != null) {
      for (int i = 0; i < blocks.length; i++) {
        sb.append(blocks[i]);
      }
      sb.append("\n");
    }
    if (markets != null) {
      for (int i = 0; i < markets.length; i++) {
        sb.append(markets[i]);
      }
      sb.append("\n");
    }
    sb.append("[/ClientAuthResponse]\n");
    return sb.toString();
  }
}
