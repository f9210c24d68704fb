/*
 * Holds the current quote for one symbol and keeps it up to date from three kinds of input.
 * applyMessage fills most fields from a full packet, reading either its stock or its futures
 * section depending on type. applySnapshot sets only the last price, a single bid and ask level
 * and the symbol. applyDelta overwrites only the fields whose bit is set in the push flags, so
 * every other field keeps what an earlier call left there. The bid/ask arrays are assigned by
 * reference, so this object shares them with whatever message or instance supplied them.
 */
package com.market.protocol;

public final class FuturesNowData {

	//公共部分
	public PhoneSymbol base = new PhoneSymbol(); //产品信息

	/**
	 * applyMessage reads the stock section when this is 0 and the futures section for any other
	 * value.
	 */
	public int type;         //期货/股票
	public int updateTime;     //更新时间
	/**
	 * Only applyDelta and copyFrom set this; applyMessage and applySnapshot leave it unchanged.
	 */
	public byte hasTrade;      //是否有成交
	public float latestPrice;    //现价
	public float openPrice;      //开盘
	public float highPrice;      //最高
	public float lowPrice;       //最低
	public float turnover;       //总成交额

	public float prevClose;      //昨收
	public float prevSettlement; //昨日结算
	public float settlePrice;    //结算价
	public long prevHolding;     //昨日持仓

	public long currentVolume;   //现手
	public long totalVolume;     //总手
	public long holdingIncrease; //增仓量
	public long totalHolding;    //持仓量
	public float volumeRatio;    //量比
	public float innerVolume;    //内盘
	public float outerVolume;    //外盘
	/**
	 * The counts are stored separately from the arrays, and toString prints every array element
	 * whatever the counts say.
	 */
	public byte buyCount;      //买量价结构个数
	public byte sellCount;     //卖量价结构个数
	public VolumePrice buyVolPrices[];    //买量价结构
	public VolumePrice sellVolPrices[];   //卖量价结构

	/**
	 * Copies common price fields, then either the code info into base.head or the whole symbol
	 * into base, then one type-specific section.
	 */
	public final void applyMessage( CellPacket lpData ) {

		this.latestPrice = lpData.head.latestPrice;
		this.openPrice = lpData.head.openPrice;
		this.highPrice = lpData.head.highPrice;
		this.lowPrice = lpData.head.lowPrice;

		// Must be assigned before the branch below, which tests the newly received type rather
		// than the previous one.
		this.type = lpData.head.type;
		this.updateTime = lpData.head.updateTime;

		if ( null != lpData.head.codeInfo ) {
			this.base.head.copyFrom( lpData.head.codeInfo );
		}
		else {
			this.base.copyFrom( lpData.head.symbolInfo );
		}

		// The stock branch leaves prevSettlement, prevHolding, holdingIncrease and totalHolding at
		// their previous values.
		if ( this.type == 0 ) {
			this.prevClose = lpData.stock.prevClose;
			this.settlePrice = lpData.stock.settlePrice;
			this.currentVolume = lpData.stock.currentVolume;
			this.totalVolume = lpData.stock.totalVolume;
			this.turnover = lpData.stock.turnover;

			this.volumeRatio = lpData.stock.volumeRatio;
			this.innerVolume = lpData.stock.innerVolume;
			this.outerVolume = lpData.stock.outerVolume;
			this.buyCount = lpData.stock.buyCount;
			this.sellCount = lpData.stock.sellCount;
			// Array references are shared with the packet, not copied element by element.
			this.buyVolPrices = lpData.stock.buyVolPrices;
			this.sellVolPrices = lpData.stock.sellVolPrices;

		}
		else {
			// The futures branch leaves turnover at its previous value.
			this.prevClose = lpData.futures.prevClose;
			this.prevSettlement = lpData.futures.prevSettlement;
			this.settlePrice = lpData.futures.settlePrice;
			this.prevHolding = lpData.futures.prevHolding;

			this.holdingIncrease = lpData.futures.holdingIncrease;
			this.totalHolding = lpData.futures.totalHolding;
			this.totalVolume = lpData.futures.totalVolume;
			this.currentVolume = lpData.futures.currentVolume;
			this.volumeRatio = lpData.futures.volumeRatio;
			this.innerVolume = lpData.futures.innerVolume;
			this.outerVolume = lpData.futures.outerVolume;
			this.buyCount = lpData.futures.buyCount;
			this.sellCount = lpData.futures.sellCount;
			this.buyVolPrices = lpData.futures.buyVolPrices;
			this.sellVolPrices = lpData.futures.sellVolPrices;

		}
	}

	/**
	 * Leaves open, high, low, volumes and type untouched; afterwards the book is exactly one level
	 * per side, holding the snapshot's own bid and ask objects.
	 */
	public final void applySnapshot( QuoteSnapshot lpData ) {

		this.buyCount = 1;
		this.sellCount = 1;
		this.latestPrice = lpData.latestPrice;

		this.buyVolPrices = new VolumePrice[1];
		this.buyVolPrices[0] = new VolumePrice();
		this.sellVolPrices = new VolumePrice[1];
		this.sellVolPrices[0] = new VolumePrice();

		this.buyVolPrices[0] = lpData.bid;
		this.sellVolPrices[0] = lpData.ask;

		this.base.copyFrom( lpData.symbol );
	}

	public final void applyDelta( PhoneQuotePush phonePush ) {

		// Set on every push, whether or not any flag bit is present.
		this.hasTrade = phonePush.bsFlag;
		int flag = phonePush.flags;
		// Each bit is tested on its own; for example, flags 0x0011 update only updateTime and
		// latestPrice.
		if ( (flag & 0x0001) == 0x0001 ) {  //更新时间
			this.updateTime = phonePush.updateTime;
		}

		if ( (flag & 0x0004) == 0x0004 ) {  //昨收
			this.prevClose = phonePush.prevClose;
		}

		if ( (flag & 0x0008) == 0x0008 ) {  //昨结算
			this.prevSettlement = phonePush.prevSettle;
		}

		if ( (flag & 0x0010) == 0x0010 ) {  //现价
			this.latestPrice = phonePush.latestPrice;
		}

		if ( (flag & 0x0020) == 0x0020 ) {  //开盘
			this.openPrice = phonePush.openPrice;
		}

		if ( (flag & 0x0040) == 0x0040 ) {  //最高
			this.highPrice = phonePush.highPrice;
		}

		if ( (flag & 0x0080) == (0x0080) ) {    //最低
			this.lowPrice = phonePush.lowPrice;
		}

		if ( (flag & 0x0100) == (0x0100) ) {    //结算
			this.settlePrice = phonePush.avgPrice;
		}

		if ( (flag & 0x0200) == (0x0200) ) {    //现手
			this.currentVolume = phonePush.currentHand;
		}

		// The tests are independent, so checking 0x0800 before 0x0400 has no effect on the result.
		if ( (flag & 0x0800) == (0x0800) ) {    //总成交额
			this.turnover = phonePush.turnover;
		}

		if ( (flag & 0x0400) == (0x0400) ) {    //总手
			this.totalVolume = phonePush.totalHand;
		}

		if ( (flag & 0x1000) == (0x1000) ) {    //增仓量
			this.holdingIncrease = phonePush.lastAddPos;
		}

		if ( (flag & 0x2000) == (0x2000) ) {    //持仓量
			this.totalHolding = phonePush.totalHold;
		}

		if ( (flag & 0x4000) == (0x4000) ) {    //内盘
			this.innerVolume = phonePush.innerVolume;
		}

		if ( (flag & 0x8000) == (0x8000) ) {    //外盘
			this.outerVolume = phonePush.outerVolume;
		}

		if ( (flag & 0x10000) == (0x10000) ) {  //量比
			this.volumeRatio = phonePush.ratio;
		}

		if ( (flag & 0x20000) == (0x20000) ) {  //买量价结构
			// One flag bit covers both sides: the low nibble of bspvCount is the buy count and the
			// high nibble the sell count, so 0x53 gives 3 buy and 5 sell levels.
			this.buyCount = (byte) (phonePush.bspvCount & 0x0F);
			this.sellCount = (byte) ((phonePush.bspvCount >> 4) & 0x0F);
			this.buyVolPrices = phonePush.bids;
			this.sellVolPrices = phonePush.asks;
		}
	}

	/**
	 * A null source is a no-op; otherwise every scalar field is overwritten and base is copied
	 * into the existing object.
	 */
	public final void copyFrom( FuturesNowData other ) {
		if ( other == null ) {
			return;
		}

		this.base.copyFrom( other.base );
		this.type = other.type;
		this.updateTime = other.updateTime;
		this.hasTrade = other.hasTrade;
		this.latestPrice = other.latestPrice;
		this.openPrice = other.openPrice;
		this.highPrice = other.highPrice;
		this.lowPrice = other.lowPrice;
		this.turnover = other.turnover;

		this.prevClose = other.prevClose;
		this.prevSettlement = other.prevSettlement;
		this.settlePrice = other.settlePrice;
		this.prevHolding = other.prevHolding;

		this.currentVolume = other.currentVolume;
		this.totalVolume = other.totalVolume;
		this.holdingIncrease = other.holdingIncrease;
		this.totalHolding = other.totalHolding;
		this.volumeRatio = other.volumeRatio;
		this.innerVolume = other.innerVolume;
		this.outerVolume = other.outerVolume;
		this.buyCount = other.buyCount;
		this.sellCount = other.sellCount;
		// If the source count is 0, this instance keeps its previous array while its count becomes
		// 0.
		if ( this.buyCount != 0 ) {
			this.buyVolPrices = other.buyVolPrices;

		}

		if ( this.sellCount != 0 ) {
			this.sellVolPrices = other.sellVolPrices;

		}
	}

	@Override
	public final String toString() {
		// Produces a multi-line log string, with each VolumePrice appended through its own
		// toString after the scalar fields.
		StringBuilder sb = new StringBuilder( "[FuturesNowData]" );
		sb.append(this.base.toString()).append(" ");
		sb.append("期货/股票：").append(this.type).append(" ");
		sb.append("更新时间：").append(this.updateTime).append(" ");
		sb.append("是否有成交：").append(this.hasTrade).append(" ");
		sb.append("最新价：").append(this.latestPrice).append(" ");
		sb.append("开盘：").append(this.openPrice).append(" ");
		sb.append("最低：").append(this.lowPrice).append(" ");
		sb.append("最高：").append(this.highPrice).append(" ");
		sb.append("\n");

		sb.append("总成交额：").append(this.turnover).append(" ");
		sb.append("昨收：").append(this.prevClose).append(" ");
		sb.append("昨结算：").append(this.prevSettlement).append(" ");
		sb.append("结算价：").append(this.settlePrice).append(" ");
		sb.append("昨持仓：").append(this.prevHolding).append(" ");
		sb.append("\n");

		sb.append("现手：").append(this.currentVolume).append(" ");
		sb.append("总手：").append(this.totalVolume).append(" ");
		sb.append("增仓量：").append(this.holdingIncrease).append(" ");
		sb.append("总持仓量：").append(this.totalHolding).append(" ");
		sb.append("量比：").append(this.volumeRatio).append(" ");
		sb.append("\n");

		sb.append("内盘：").append(this.innerVolume).append(" ");
		sb.append("外盘：").append(this.outerVolume).append(" ");
		sb.append("买量价结构个数：").append(this.buyCount).append(" ");
		sb.append("卖量价结构个数：").append(this.sellCount);

		if ( this.buyVolPrices != null ) {
			for ( int i = 0; i < this.buyVolPrices.length; i++ ) {
				sb.append(this.buyVolPrices[i]);

			}
		}

		if ( this.sellVolPrices != null ) {
			for ( int i = 0; i < this.sellVolPrices.length; i++ ) {
				sb.append(this.sellVolPrices[i]);

			}
		}

		sb.append("\n[/FutureNowData]\n");
		return sb.toString();
	}
}
