/*
 * Holds one candlestick bar (time, open, high, low, close, volume, amount) decoded from a stream
 * and rendered for logging. read consumes seven 4-byte ints in fixed order, so 28 bytes per bar,
 * and toString formats time through DateTime.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.util.DateTime;

/**
 * k线信息
 */
public final class KLineInfo
{
    /*** 时间 */
    public int time;
    
    /*** 开盘价 */
    public float open;
    
    /*** 最高价 */
    public float high;
    
    /*** 最低价 */
    public float low;
    
    /*** 收盘价 */
    public float close;
    
    /*** 成交量 */
    public long volume;
    
    /*** 成交额 */
    public long amount;
    
    public KLineInfo()
    {
        
    }
    
    public final boolean read(DataInputStream data)
    {
        try
        {
            // Each value after time arrives as raw 32-bit bits and goes through one reused
            // FloatConverter; volume and amount come out as longs via toLong.
            FloatConverter fc = new FloatConverter();
            this.time = data.readInt();
            fc.setBits(data.readInt());
            this.open = fc.toFloat();
            fc.setBits(data.readInt());
            this.high = fc.toFloat();
            fc.setBits(data.readInt());
            this.low = fc.toFloat();
            fc.setBits(data.readInt());
            this.close = fc.toFloat();
            fc.setBits(data.readInt());
            this.volume = fc.toLong();
            fc.setBits(data.readInt());
            this.amount = fc.toLong();
        }
        catch (IOException e)
        {
            // A short or failed read returns false, leaving fields already read updated and the
            // rest unchanged.
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    @Override
    public final String toString()
    {
        DateTime dt = new DateTime();
        StringBuilder builder = new StringBuilder();
        builder.append("[KLineInfo]");     
        builder.append("时间：").append(dt.format(time));
        builder.append(" 开盘：").append(open);
        builder.append(" 最高：").append(high);
        builder.append(" 最低：").append(low);
        builder.append(" 收盘：").append(close);
        builder.append(" 成交量：").append(volume);
        builder.append(" 成交额：").append(amount);
        return builder.toString();
    }
}
