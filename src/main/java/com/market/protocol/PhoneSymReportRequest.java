/*
 * Serializes a special-report request: report type, order flag, start position, count, two option
 * bytes and an item count (13 bytes), followed by that many market or block items.
 */
package com.market.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.base.Struct;

//结构名称：PhoneSymReportRequest
//结构说明：特别报道请求结构体
public final class PhoneSymReportRequest
    extends Struct {
  public byte reportType; //特别报道类型
  public byte reverseOrder; //是否倒序
  public int startPos; //起始位置
  public int count; //个数
  public byte needInfo; //是否同时获取行情
  public byte addPush; //是否添加推送
  /**
   * Defaults to 0, so a fresh request writes no items even while items stays null.
   */
  public byte itemCount = 0; //市场或板块个数
  public BlockMarketHead[] items;
  public PhoneSymReportRequest() {
    super();
  }

  @Override
  public final void write(DataOutputStream dataStream) {
    try {
      dataStream.writeByte(reportType);
      dataStream.writeByte(reverseOrder);
      dataStream.writeInt(startPos);
      dataStream.writeInt(count);
      dataStream.writeByte(needInfo);
      dataStream.writeByte(addPush);
      dataStream.writeByte(itemCount);
      // items must hold at least itemCount entries; only IOException is caught, so a shorter or
      // null array throws out of write.
      for (int i = 0; i < itemCount; i++) {
        items[i].write(dataStream);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[PhoneSymReportReq]");
    sb.append("特别报道类型：").append(reportType);
    sb.append(" 是否倒序：").append(reverseOrder);
    sb.append(" 起始位置：").append(startPos);
    sb.append(" 个数：").append(count);
    sb.append(" \n是否同时获取行情：").append(needInfo);
    sb.append(" 是否添加推送：").append(addPush);
    sb.append(" 市场或板块个数：").append(itemCount);
    sb.append("\n");
    if (items != null) {
      // toString walks items.length rather than itemCount, so it can print entries that write
      // would not send.
      for (int i = 0; i < items.length; i++) {
        sb.append(items[i]);
      }
    }
    sb.append("\n");
    return sb.toString();
  }
}
