/*
 * Carries the two one-byte flags of a quote request header: whether to add a push subscription and
 * whether to fetch symbol quotes. read and write share one order, addPush then fetchDetail, 2
 * bytes in all.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.net.Packet;

/**
 * 行情请求头
 */
public final class PriceReqHead extends Packet
{
    /*** 是否添加推送 */
    public byte addPush;
    
    /*** 是否获取商品行情 */
    public byte fetchDetail;
    
    public PriceReqHead()
    {
        
    }
    
    public final void read(DataInputStream data)
    {   
        try
        {
            addPush  = data.readByte();
            fetchDetail = data.readByte();
        }
        catch (IOException e)
        {
            // Errors are only printed, so a failed read leaves fields partly set and the caller is
            // not told.
            e.printStackTrace();
        }
    }
    
    @Override
    public final void write(DataOutputStream data)
    {   
        try
        {
            data.writeByte(addPush);
            data.writeByte(fetchDetail);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final String toString()
    {
        return "[PriceReqHead]是否添加推送：" + addPush+" 是否获取商品行情：" + fetchDetail + "\n";
    }
}
