/*
 * Mutable holder for one quote, with every value stored as display text. Prices and volumes start
 * as "-", change figures as " 0" and counts as "0" until they are filled. copyFrom overwrites this
 * instance's fields from another one, and toString renders all fields as a labelled multi-line
 * block for logs.
 */
package com.brilaria.cache;

public final class PriceData {
    public String ask = "-";
    public String askVol = "-";
    public String bid = "-";
    public String bidVol = "-";
    public String change = " 0";
    public String changeRate = " 0";
    public String code = "";
    public String contractCode = "";
    public String futuresMarket = "";
    public String futuresPos = "0";
    public String last = "-";
    public String market = "";
    public String name = "";
    public String prevSettle = "0";
    public String positionChange = "0";

    // Copies every field except the market.
    public final void copyFrom(PriceData priceData) {
        this.name = priceData.name;
        this.contractCode = priceData.contractCode;
        this.code = priceData.code;
        this.futuresMarket = priceData.futuresMarket;
        this.last = priceData.last;
        this.bid = priceData.bid;
        this.ask = priceData.ask;
        this.bidVol = priceData.bidVol;
        this.askVol = priceData.askVol;
        this.change = priceData.change;
        this.changeRate = priceData.changeRate;
        this.futuresPos = priceData.futuresPos;
        this.prevSettle = priceData.prevSettle;
        this.positionChange = priceData.positionChange;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("[JTradePriceData]");
        stringBuilder.append("名称：").append(this.name);
        stringBuilder.append(" 合约号：").append(this.contractCode);
        stringBuilder.append(" 代码：").append(this.code);
        stringBuilder.append(" 市场：").append(this.market);
        stringBuilder.append(" 期货市场：").append(this.futuresMarket);
        stringBuilder.append(" \n最新：").append(this.last);
        stringBuilder.append(" 买价：").append(this.bid);
        stringBuilder.append(" 卖价：").append(this.ask);
        stringBuilder.append(" 买量：").append(this.bidVol);
        stringBuilder.append(" 卖量：").append(this.askVol);
        stringBuilder.append(" \n涨跌：").append(this.change);
        stringBuilder.append(" 涨幅：").append(this.changeRate);
        stringBuilder.append(" 持仓：").append(this.futuresPos);
        stringBuilder.append(" 昨结：").append(this.prevSettle);
        stringBuilder.append(" 仓差：").append(this.positionChange);
        stringBuilder.append("\n[/JTradePriceData]\n");
        return stringBuilder.toString();
    }
}
