/*
 * Serializes a login request as the client header followed by the login body.
 */
package com.market.protocol;

import java.io.DataOutputStream;

import com.net.Packet;

/**
 * 登录请求
 */
public final class SLoginQHAsk extends Packet
{
    /*** 数据头 */
    public ClientHead head;
    
    /*** 登录数据 */
    public ClientAuth body;
    
    public SLoginQHAsk()
    {
        
    }
    
    /**
     * 写对象
     */
    @Override
    public final void write(DataOutputStream data)
    {
        // head and body start null and must both be assigned before write; they are written in
        // this order.
        head.write(data);
        body.write(data);
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[SLoginQHAsk]");     
        // toString skips null parts, so it can log a half-built request.
        if(head != null)
        builder.append(head.toString()).append("\n");
        if(body != null)
        builder.append(body.toString()).append("\n");
        builder.append("[/SLoginQHAsk]\n");
        return builder.toString();
    }
}
