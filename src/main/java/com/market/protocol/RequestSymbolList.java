/*
 * Builds a request for a board's symbol list by writing the client header and then the list body;
 * both are created at construction, so write needs no setup.
 */
package com.market.protocol;

import java.io.DataOutputStream;

import com.net.Packet;

/**
 * 请求板块商品列表
 */
public final class RequestSymbolList extends Packet
{
    /*** 消息头 */
    public ClientHead head = new ClientHead();
    
    /*** 板块商品列表信息  */
    public SymbolList body = new SymbolList();
    
    public RequestSymbolList()
    {
        
    }
    
    /**
     * 写对象
     */
    @Override
    public final void write(DataOutputStream data)
    {
        // The header must go out first on the wire, ahead of the body.
        head.write(data);
        this.body.write(data);
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[RequestSymbolList]");
        builder.append(head.toString());
        builder.append(body.toString());
        builder.append("\n");
        return builder.toString();
    }
}
