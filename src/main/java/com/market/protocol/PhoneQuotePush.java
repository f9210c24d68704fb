/*
 * Decodes one quote push for a symbol: a length, the symbol head, a buy/sell byte and a bit mask,
 * then only the optional fields whose bits are set, in bit order, and finally an optional order
 * book. read counts the bytes it consumed and skips the rest up to the stated length, so longer
 * records still leave the stream aligned. copyFrom duplicates a decoded quote and toString prints
 * it for logging.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.util.DateTime;

public final class PhoneQuotePush
{
  public short structSize; //结构长度
  public Symbol head = new Symbol();
  public byte bsFlag; //买卖标记
  //按各位决定后续是否有对应变量
  public int flags = 0;
  /**
   * Bytes consumed by the last read, compared with structSize to find how many trailing bytes to
   * drop.
   */
  private int readLength = 0;
  //开盘
  public float openPrice;
  //最高
  public float highPrice;
  //最低
  public float lowPrice;
  // 最新价
  public float latestPrice;
  //昨结
  public float prevSettle;
  //昨收
  public float prevClose;
  //更新时间
  public int updateTime;
  //更新毫秒
  private short updateMillis;
  //均价
  public float avgPrice;
  //现手 现成交量
  public long currentHand;
  /**总手 累计成交量 */
  public long totalHand;
  //成交金额
  public float turnover;
  //最后一笔增仓量
  public long lastAddPos;
  //总持仓量
  public long totalHold;
  //内盘手数
  public float innerVolume;
  //外盘手数
  public float outerVolume;
  //量比
  public float ratio;
  //二级行情买卖盘个数
  public byte bspvCount;
  //买盘
  public VolumePrice[] bids;
  //卖盘
  public VolumePrice[] asks;

  public PhoneQuotePush()
  {
  }

  public final void copyFrom (PhoneQuotePush other)
  {
    // Scalars are copied by value, but bids and asks are assigned, so both objects then share the
    // same order-book arrays; readLength is not copied.
    this.structSize = other.structSize;
    this.head.copyFrom (other.head);
    this.bsFlag = other.bsFlag;
    this.flags = other.flags;
    this.updateTime = other.updateTime;
    this.updateMillis = other.updateMillis;
    this.prevClose = other.prevClose;
    this.prevSettle = other.prevSettle;
    this.latestPrice = other.latestPrice;
    this.openPrice = other.openPrice;
    this.highPrice = other.highPrice;
    this.lowPrice = other.lowPrice;
    this.avgPrice = other.avgPrice;
    this.currentHand = other.currentHand;
    this.totalHand = other.totalHand;
    this.turnover = other.turnover;
    this.lastAddPos = other.lastAddPos;
    this.totalHold = other.totalHold;
    this.innerVolume = other.innerVolume;
    this.outerVolume = other.outerVolume;
    this.ratio = other.ratio;
    this.bspvCount = other.bspvCount;
    this.bids = other.bids;
    this.asks = other.asks;
  }

  public final boolean read(DataInputStream dataStream)
  {
    boolean result = true;

    try
    {
      // One converter is reused for every 4-byte optional field; bits 9 to 15 are taken through
      // toLong, the others through toFloat.
      FloatConverter fc = new FloatConverter();

      this.structSize = dataStream.readShort();
      this.head.readFrom(dataStream);
      this.bsFlag = dataStream.readByte();
      // Bit 0 is update time, bit 1 milliseconds, bits 2 to 8 the prices from previous close to
      // average, bits 9 to 15 the volume fields, bit 16 the ratio and bit 17 the order book.
      this.flags = dataStream.readInt();
      // 25 covers the length, head, buy/sell byte and mask read above.
      readLength = 25; //固定部分长度
      // Fields whose bit is clear are not touched, so a reused object keeps their values from
      // earlier pushes.
      if ( (flags & 1) == 1)
      {
        this.updateTime = dataStream.readInt();
        readLength+=4;
      }
      if ( (flags & 2) == 2)
      {
        // Milliseconds are the only 2-byte optional field, so they add 2 rather than 4.
        this.updateMillis = dataStream.readShort();
        this.readLength+=2;
      }
      if ( (flags & 4) == 4)
      {
        fc.setBits(dataStream.readInt());
        this.prevClose = fc.toFloat(); //! float ! 昨收
        this.readLength+=4;
      }
      if ( (flags & 8) == 8)
      {
        fc.setBits(dataStream.readInt());
        this.prevSettle = fc.toFloat(); //! float ! 昨结算
        this.readLength+=4;
      }
      if ( (flags & 16) == 16)
      {
        fc.setBits(dataStream.readInt());
        this.latestPrice = fc.toFloat(); //! float ! 最新价
        this.readLength+=4;
      }
      if ( (flags & 32) == 32)
      {
        fc.setBits(dataStream.readInt());
        this.openPrice = fc.toFloat(); //! float ! 开盘价
        this.readLength+=4;
      }
      if ( (flags & 64) == 64)
      {
        fc.setBits(dataStream.readInt());
        this.highPrice = fc.toFloat(); //! float ! 最高价
        this.readLength+=4;
      }
      if ( (flags & 128) == 128)
      {
        fc.setBits(dataStream.readInt());
        this.lowPrice = fc.toFloat(); //! float ! 最低价
        this.readLength+=4;
      }
      if ( (flags & 256) == 256)
      {
        fc.setBits(dataStream.readInt());
        this.avgPrice = fc.toFloat(); //! float ! 均价
        this.readLength+=4;
      }
      if ( (flags & 512) == 512)
      {
        fc.setBits(dataStream.readInt());
        this.currentHand = fc.toLong(); //! long ! 现手 现成交量
        this.readLength+=4;
      }
      if ( (flags & 1024) == 1024)
      {
        fc.setBits(dataStream.readInt());
        this.totalHand = fc.toLong(); //! long ! 总手 累计成交量
        this.readLength+=4;
      }
      if ( (flags & 2048) == 2048)
      {
        fc.setBits(dataStream.readInt());
        this.turnover = fc.toLong(); //! long ! 成交金额
        this.readLength+=4;
      }
      if ( (flags & 4096) == 4096)
      {
        fc.setBits(dataStream.readInt());
        this.lastAddPos = fc.toLong(); //! long ! 最后一笔增仓量
        this.readLength+=4;
      }
      if ( (flags & 8192) == 8192)
      {
        fc.setBits(dataStream.readInt());
        this.totalHold = fc.toLong(); //! long ! 总持仓量
        this.readLength+=4;
      }
      if ( (flags & 16384) == 16384)
      {
        fc.setBits(dataStream.readInt());
        this.innerVolume = fc.toLong(); //! long ! 内盘手数
        this.readLength+=4;
      }
      if ( (flags & 32768) == 32768)
      {
        fc.setBits(dataStream.readInt());
        this.outerVolume = fc.toLong(); //! long ! 外盘手数
        this.readLength+=4;
      }
      if ( (flags & 65536) == 65536)
      {
        fc.setBits(dataStream.readInt());
        this.ratio = fc.toFloat(); //! float ! 量比
        this.readLength+=4;
      }
      // When bit 17 is clear, bids and asks keep whatever arrays they held before.
      if ( (flags & 131072) == 131072) //有买盘和卖盘
      {
        // For example 0x35 means five bids from the low nibble and three asks from the high
        // nibble; each side holds at most 15 levels.
        this.bspvCount = dataStream.readByte(); //二级行情买卖盘个数
        this.readLength+=1;
        int bidCount = this.bspvCount & 0x0F; //低四位：买盘个数
        int askCount = (this.bspvCount >> 4) & 0x0F; //高四位：卖盘个数
        //依次读取买盘和卖盘
        this.bids = new VolumePrice[bidCount];
        for (int i = 0; i < bidCount; i++)
        {
          bids[i] = new VolumePrice();
          bids[i].read(dataStream);
          // Each level counts 8 bytes toward readLength, which must match what VolumePrice.read
          // consumes, or the skip below goes out of step.
          readLength += 8;
        }
        this.asks = new VolumePrice[askCount];
        for (int i = 0; i < askCount; i++)
        {
          this.asks[i] = new VolumePrice();
          this.asks[i].read(dataStream);
          this.readLength += 8;
        }
      }

      // For example structSize 40 with only bits 0 and 4 set gives readLength 33 and skips 7
      // bytes; a negative difference skips nothing.
      int seek = (structSize - readLength);
      for (int i = 0; i < seek; i++)
      {
        dataStream.readByte(); //抛弃多余的字节
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      // A short read leaves the fields decoded so far updated and the stream stopped mid-record.
      result = false;
    }
    return result;
  }

  //先把商品信息复制到一个临时对象（随即丢弃），再读取
  public final boolean readWithHeader(DataInputStream dataStream, PhoneSymbol phoneSymbol)
  {
    // Returns exactly what read returns; phoneSymbol is copied into a local array that is not
    // kept, so this object's head still comes from the stream.
    PhoneSymbol[] temps = new PhoneSymbol[1];

    temps[0] = new PhoneSymbol();
    temps[0].copyFrom(phoneSymbol);

    return read(dataStream);
  }

  @Override
  public final String toString()
  {
    int i;
    StringBuilder sb = new StringBuilder();
    DateTime dateTime = new DateTime();
    sb.append("[PhoneQuotePush]");
    sb.append("结构大小：").append(structSize);
    sb.append(" 商品信息：").append(head);
    sb.append(" 买卖盘标记：").append(flags);
    // Update time is formatted through DateTime, and the order book is printed only when its
    // arrays are non-null.
    sb.append(" 更新时间：").append(dateTime.setTime(updateTime).toString());
    sb.append(" 更新毫秒：").append(updateMillis);
    sb.append(" \n昨收：").append(prevClose);
    sb.append(" 昨结算：").append(prevSettle);
    sb.append(" 最新价：").append(latestPrice);
    sb.append(" 开盘：").append(openPrice);
    sb.append(" \n最高价：").append(highPrice);
    sb.append(" 最低价：").append(lowPrice);
    sb.append(" 均价：").append(avgPrice);
    sb.append(" 现手：").append(currentHand);
    sb.append(" 总手：").append(totalHand);
    sb.append(" \n成交金额：").append(turnover);
    sb.append(" 最后一笔增仓量：").append(lastAddPos);
    sb.append(" 总持仓量：").append(totalHold);
    sb.append(" 内盘：").append(innerVolume);
    sb.append(" 外盘：").append(outerVolume);
    sb.append("\n量比：").append(ratio);
    sb.append(" BSPVCount：").append(bspvCount);
    sb.append(" 读取长度：").append(this.readLength);
    sb.append("\n");
    if (bids != null)
    {
      for (i = 0; i < bids.length; i++)
      {
        sb.append(bids[i]);
      }
    }
    if (asks != null)
    {
      for (i = 0; i < asks.length; i++)
      {
        sb.append(asks[i]);
      }
    }
    sb.append("\n[/PhoneQuotePush]\n");

    return sb.toString();
  }

}
