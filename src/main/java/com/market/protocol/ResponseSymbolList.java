/*
 * Decodes a quote server's reply describing which slice of a board's symbol list it returned: the
 * board and market range, start position, total count, and the quote and push flags. Only count is
 * public; the other fields feed toString for logging.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 行情服务器应答板块商品列表
 */
public final class ResponseSymbolList
{
    /*** 请求的板块范围及市场类型 */
    private BlockMarketHead range = new BlockMarketHead();

    /*** 板块商品开始位置 */
    private short startPos;
    
    /*** 板块商品总数 */
    public short count;
    
    /*** 是否同时获取行情 */
    private byte withQuote;
    
    /*** 是否添加推送 */
    private byte withPush;
    
    public ResponseSymbolList()
    {
        
    }
    
    /**
     * Field order is fixed: blockId (2 bytes), marketId (1), startPos (2), count (2), withQuote
     * (1), withPush (1), so 9 bytes in all.
     */
    public final boolean read(DataInputStream data)
    {
        try
        {
            BlockMarketHead range = this.range;
            // This inner catch swallows failures on blockId and marketId, so reading goes on to
            // startPos even after one of them fails.
            try
            {
                range.blockId = data.readShort();
                range.marketId = data.readByte();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // From here an IOException reaches the outer catch and read returns false; fields
            // already read keep their new values.
            this.startPos = data.readShort();
            this.count = data.readShort();
            this.withQuote = data.readByte();
            this.withPush = data.readByte();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
     
        return true;
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[ResponseSymbolList]");   
        builder.append("开始位置：").append(startPos);
        builder.append(" 板块商品总数：").append(count);
        builder.append(" 是否同时获取行情：").append(withQuote);
        builder.append(" 是否添加推送：").append(withPush);
        builder.append("\n").append(range.toString()).append("\n");
        return builder.toString();
    }
}
