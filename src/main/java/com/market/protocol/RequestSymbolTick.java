/*
 * Serializes a tick request: the symbol head, then push flag, time type, start and end minute of
 * the day and a specific day, 10 bytes after the head.
 */
package com.market.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.base.Struct;

public final class RequestSymbolTick extends Struct {

  public Symbol head; //商品信息
  public byte addPush; //是否添加推送
  public byte timeType; //时间类型
  public short startMinute; //今天开始分钟
  public short endMinute; //今天结束分钟
  public int specificDay; //指定某一天分时
  public RequestSymbolTick() {
    super();
  }

  @Override
  public final void write(DataOutputStream dataStream) {
    // head is written outside the try and must be set; only toString tolerates a null head.
    this.head.writeTo(dataStream); //商品信息
    try {
      dataStream.writeByte(addPush); //是否添加推送
      dataStream.writeByte(timeType); //时间类型
      // Minutes are sent as 16-bit values, so they must fit in a short.
      dataStream.writeShort(startMinute); //起始分钟
      dataStream.writeShort(endMinute); //结束分钟
      dataStream.writeInt(specificDay); //特定分钟
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[RequestSymbolTick]");
    sb.append("是否添加推送：").append(addPush);
    sb.append(" 时间类型：").append(timeType);
    sb.append(" 今天开始分钟：").append(startMinute);
    sb.append(" 今天结束分钟：").append(endMinute);
    sb.append(" 指定某一天分时：").append(specificDay);
    sb.append(" \n").append( (head == null) ? "[Symbol] Null\n" : head.toString());
    return sb.toString();
  }
}
