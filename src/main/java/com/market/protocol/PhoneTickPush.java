/*
 * Pairs a symbol with its tick quote as one push message; both parts are created at construction,
 * and toString nests their text between opening and closing tags.
 */
package com.market.protocol;

/**
 * tick推送结构
 */
public final class PhoneTickPush
{
    /*** 商品 */
    public Symbol head = new Symbol();
    
    /*** 行情  */
    public ResponseTick body = new ResponseTick();
    
    public PhoneTickPush()
    {        
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[PhoneTickPush]");
        builder.append(head).append("\n");
        builder.append(body).append("\n");
        builder.append("[/PhoneTickPush]\n");
        return builder.toString();
    }
}
