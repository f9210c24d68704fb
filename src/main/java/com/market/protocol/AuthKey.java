/*
 * Serializes an authentication key packet: the client header, then the raw key bytes with no
 * length prefix.
 */
package com.market.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.net.Packet;

/**
 * 鉴权密钥
 */
public final class AuthKey extends Packet
{
    /*** 消息头 */
    public ClientHead header;
    
    /*** 鉴权密钥 */
    public byte[] key = new byte[32];
    
    public AuthKey()
    {
        
    }
    
    @Override
    public final void write(DataOutputStream data)
    {
        // header starts null, so it must be assigned before write is called.
        this.header.write(data);
        try
        {
            data.write(key);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
