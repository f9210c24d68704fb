/*
 * Builds the login request sent to the server: a fixed block of user, session, credential and
 * product fields, then a variable list of rights entries and market codes. size reports the byte
 * length that write produces, so the two must change together. The two count bytes drive both
 * methods, and the arrays must hold at least that many entries.
 */
package com.market.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.base.Struct;

/**
 * <p>Title: 用户验证信息</p>
 *
 * <p>Description: 用户验证信息</p>
 */
//用户验证数据结构
public final class ClientAuth
    extends Struct {

  //用户ID
  public int userId;
  //用户SESSION
  public int sessionId;
  //用户名
  public byte[] userName = new byte[32];
  //密码
  public byte[] password = new byte[32];
  //认证服务器ID
  public int authServerId;
  //产品ID
  public int productId;
  //子产品ID
  public int subProductId;
  //预留字节
  private byte[] reserved = new byte[8];
  //用户权限个数
  public byte rightsCount = 0;
  //特定市场个数
  public byte marketCount = 0;
  //用户权限
  public BlockNode[] markets = null;
  //市场行情特定权限
  public short[] marketCodes;

  /**
   * Starts with no rights and no market codes, so a fresh object writes only the 94-byte fixed
   * part.
   */
  public ClientAuth() {
    marketCount = 0;
    rightsCount = 0;
    markets = null;
  }

  //获取数据长度
  public final int size() {
    // Each rights entry counts 33 bytes plus 18 per mask; for example one entry with two masks
    // plus three market codes gives 94 + 6 + 69 = 169.
    int iSize = 0;
    for (int i = 0; i < rightsCount; i++) {
      iSize += (33 + markets[i].maskCount * 18);
    }
    //固定部分：4 + 4 + 32 + 32 + 4 + 4 + 4 + 8 + 1 + 1
    return 94 + marketCount * 2 + iSize;
  }

  //写缓存
  @Override
  public final void write(DataOutputStream dataStream) {
    // Only IOException is caught here, so a rights count larger than markets, or a null
    // marketCodes with a nonzero marketCount, throws out of write.
    try {
      dataStream.writeInt(userId); //用户ID
      dataStream.writeInt(sessionId); //用户SESSION
      dataStream.write(userName); //用户名
      dataStream.write(password); //密码
      dataStream.writeInt(authServerId); //认证服务器ID
      dataStream.writeInt(productId); //产品ID
      dataStream.writeInt(subProductId); //子产品ID
      dataStream.write(reserved); //预留字节
      dataStream.writeByte(rightsCount); //用户权限个数
      dataStream.writeByte(marketCount); //特定市场个数
      if (rightsCount > 0) {
        for (int i = 0; i < rightsCount; i++) {
          markets[i].write(dataStream);
        }
      }
      if (marketCount > 0) {
        for (int i = 0; i < marketCount; i++) {
          dataStream.writeShort(marketCodes[i]);
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[ClientAuth]");
    sb.append("用户ID：").append(userId);
    sb.append(" 用户Session：").append(sessionId);
    sb.append(" 用户名：").append(new String(userName));
    sb.append(" 密码：").append("******");
    sb.append(" \n认证服务器：").append(authServerId);
    sb.append(" 产品ID：").append(productId);
    sb.append(" 子产品ID：").append(subProductId);
    sb.append(" 市场个数：").append(marketCount);
    sb.append(" 用户权限个数：").append(rightsCount);
    sb.append("\n");
    if (markets != null) {
      for (int i = 0; i < markets.length; i++) {
        sb.append(markets[i].toString());
      }
      sb.append("\n");
    }
    if (marketCodes != null) {
      for (int i = 0; i < marketCodes.length; i++) {
        sb.append("市场：").append(marketCodes[i]).append(" ");
        // A line break follows the codes at index 5, 10 and so on, so the first line holds six
        // codes and each later line five.
        if (i % 5 == 0 && i != 0) {
          sb.append("\n");
        }
      }
      sb.append("\n");
    }
    sb.append("[/ClientAuth]\n");
    return sb.toString();
  }
}
