/*
 * Serializes an authentication request as the quote auth header followed by optional raw
 * configuration bytes, and renders both for logging.
 */
package com.market.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import com.net.Packet;

/**
 * 系统说明：请求鉴权
 */
public final class UserAuth extends Packet
{
    /*** 消息头 */
    public JQuoteAuthHead head;
    
    /*** 用户配置信息 */
    public byte[] config;
    
    public UserAuth()
    {
        
    }
    
    @Override
    public final void write(DataOutputStream data)
    {
        // head must be set before write; config is written only when present, with no length
        // prefix.
        this.head.write(data);
        try
        {
            if(config != null)
                data.write(config);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[UserAuth]");
        if(head != null)
            builder.append(head);
        if(config != null)
        {
            try
            {
                // Config is decoded as UTF-8, which every Java platform must support, so the empty
                // catch is not expected to run.
                builder.append("配置字段：").append(new String(config,"utf-8"));
            }catch(UnsupportedEncodingException e)
            {
                
            }
        }
        builder.append("\n[/UserAuth]\n");
        return builder.toString();
    }
}
