/*
 * Decodes one trade tick: time, milliseconds, price, trade volume, trade amount and an
 * inside/outside flag, 19 bytes in that order. copyFrom duplicates all six fields, and toString
 * formats the time through DateTime.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.util.DateTime;

public final class ResponseTick {

  public int time; //时间
  private short millis; //毫秒
  public float price; //价格
  public long lastTradeQty; //单笔成交量
  public long lastTradeAmount; //单笔成效额
  public byte marketFlag; //内外盘标志

  public ResponseTick() {
  }

  /**
   * Every field, including the private millis, is copied, so the target matches the source after
   * the call.
   */
  public final void copyFrom(ResponseTick tick) {
    this.time = tick.time;
    this.millis = tick.millis;
    this.price = tick.price;
    this.lastTradeQty = tick.lastTradeQty;
    this.lastTradeAmount = tick.lastTradeAmount;
    this.marketFlag = tick.marketFlag;
  }

  public final boolean read(DataInputStream dataStream) {
    try {
      // The three 4-byte value fields go through one FloatConverter: price via toFloat, volume and
      // amount via toLong.
      FloatConverter fc = new FloatConverter();
      this.time = dataStream.readInt(); //时间
      this.millis = dataStream.readShort();//毫秒
      fc.setBits(dataStream.readInt());
      this.price = fc.toFloat(); //价格
      fc.setBits(dataStream.readInt());
      this.lastTradeQty = fc.toLong(); //单笔成交量
      fc.setBits(dataStream.readInt());
      this.lastTradeAmount = fc.toLong(); //单笔成效额
      // The flag is the last byte, so a record shorter than 19 bytes fails here or earlier.
      this.marketFlag = dataStream.readByte(); //内外盘标志
    }
    catch (IOException ex) {
      ex.printStackTrace();
      // A short read leaves the tick partly filled, so it is reported as a failure.
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    DateTime dt = new DateTime();
    dt.setTime(this.time);
    sb.append("[ResponseTick]");
    sb.append("时间：").append(dt.toString());
    sb.append(" 毫秒：").append(this.millis);
    sb.append(" 价格：").append(this.price);
    sb.append(" 单笔成交量：").append(this.lastTradeQty);
    sb.append(" 单笔成效额：").append(this.lastTradeAmount);
    sb.append(" 内外盘标志：").append(marketFlag);
    sb.append("\n[/ResponseTick]\n");
    return sb.toString();
  }
}
