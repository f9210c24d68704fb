package com.garsanex.core;

import android.content.SharedPreferences;

import com.net.Packet;
import com.garsanex.cache.QuoteStore;
import com.garsanex.cache.ReportEntry;
import com.market.protocol.AuthKey;
import com.garsanex.core.protocol.AuthPacket;
import com.market.protocol.AuthRequest;
import com.market.protocol.BlockMarketHead;
import com.market.protocol.BlockNode;
import com.market.protocol.CellPacket;
import com.market.protocol.ClientAuth;
import com.market.protocol.ClientAuthResponse;
import com.market.protocol.ClientHead;
import com.market.protocol.ClientPubHead;
import com.market.protocol.Clock;
import com.market.protocol.DynamicData;
import com.garsanex.core.protocol.DynamicDataReply;
import com.garsanex.core.protocol.ErrorPacket;
import com.market.protocol.FuturesNowData;
import com.market.protocol.JQuoteAuthHead;
import com.garsanex.core.protocol.HeartbeatRequest;
import com.garsanex.core.protocol.HistoryRequestBody;
import com.market.protocol.LoginInfo;
import com.market.protocol.MarketInfoResponse;
import com.market.protocol.MarketTimeTable;
import com.market.protocol.MaskNode;
import com.market.protocol.PhoneKickUser;
import com.market.protocol.PhoneQuotePush;
import com.market.protocol.PhoneSymReportRequest;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.PriceReqHead;
import com.market.protocol.QuoteSnapshot;
import com.garsanex.core.protocol.RawRequest;
import com.market.protocol.RequestDynamicData;
import com.garsanex.core.protocol.RequestHistory;
import com.market.protocol.RequestRealTimePrice;
import com.market.protocol.RequestSymbolList;
import com.market.protocol.RequestSymbolReport;
import com.market.protocol.RequestSymbolTick;
import com.market.protocol.RequestTick;
import com.market.protocol.RequestTrend;
import com.market.protocol.SLoginQHAsk;
import com.market.protocol.SMenu;
import com.market.protocol.SMenuHead;
import com.garsanex.core.protocol.ServerEntry;
import com.garsanex.core.protocol.StockListRequest;
import com.market.protocol.Symbol;
import com.market.protocol.SymbolList;
import com.market.protocol.TrendCallback;
import com.market.rights.FunctionRight;
import com.market.rights.UserRight;
import com.garsanex.core.trend.TrendTime;
import com.brilaria.cache.PriceData;
import com.util.DataCodec;
import com.util.DataUtils;
import com.util.DateTime;
import com.util.TradeSettings;
import com.view.ActivityRelay;
import com.view.JMain;
import com.view.ViewConfig;
import com.view.market.ChartQuoteView;
import com.view.market.JMarketView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

public final class QuoteProcess {
	//静态实例
	public static QuoteProcess instance;
	private static int sequence = 0;
	public String userCode;
	int userSession;
	int sessionId;
	private Timer timer;
	private HeartbeatTask timerTask;
	public String userName;
	public String password;
	/* 自选列表是否有改动*/
	public boolean hasPendingChanges;
	public PhoneSymbol currentStock = null;
	/* 程序当前模板*/
	public int currentMode = 0;
	/* 分时缓存*/
	public TrendCache trendModule = null;
	/* K线缓存*/
	public CacheModule cacheModule = null;
	/* 分笔缓存*/
	public QuoteTable tickModule = null;
	/* K线和排行 共用类*/
	public QuoteDataTable taxisModule = null;
	/* 新闻缓存*/
	public NewsModule newsModule = null;
	public AuthConnection authConnection = null;
	/* 连接管理类*/
	public LoginConnection quoteConnection = null;
	public String orgName = "";
	public String orgCode = "";
	private LoginInfo loginInfo = null;
	public String upgradeAddress = null;
	public String minVersion = null;
	public String[] tradeServerNames = null;
	public String[] tradeServerHosts = null;
	public String[] tradeServerPorts = null;
	public String[] marketList = null;
	private String[] codeSuffixes = null;
	/* 权限，板块树*/
	public SMenu[] boardMenus = null;
	private SMenu selectedMenu = null;
	/* QT 服务器列表*/
	public ServerEntry[] qtServers = null;
	public int currentPage = 0;
	/* 登录用户自选列表*/
	public Vector stockCodes = new Vector<>();
	public boolean isTrendFull = true;
	/** Read by QuoteDataTable.requestSelection: keep the cells once / skip the quote cache. */
	public boolean skipRebuild = false, useCache = false;
	public boolean forceRefresh = false;
	private PhoneSymbol[] foundSymbols = null;
	public FuturesNowData selectedQuote = null;
	private PhoneSymbol lastSymbol = null;
	private FuturesNowData futuresCache = null;
	public String notice = "";
	private String authName = "";
	public String extraText = "";
	public int requestCounter = 0;
	public boolean pendingReset = false;
	private int pickedIndex = 0;
	public short currentBlockId = 0;
	/* 当前市场代码*/
	public byte currentMarket = 0;
	public int selectedIndex = 0;
	public int lastRequestType = 0;
	public int currentMarketId = 0;
	private Timer cleanTimer = null;
	private DataCleanTask cleanTask = null;
	private final int cleanInterval;
	private short enteredMarketId;
	public String marketName;
	public String lastTradeCode;
	public boolean loggedIn;
	
	
	public QuoteProcess() {
		cleanInterval = 60;
		enteredMarketId = 0;
		marketName = "";
		lastTradeCode = "";
		loggedIn = false;
		instance = this;
		if (authConnection == null) {
			authConnection = new AuthConnection(this);
		}
		if (quoteConnection == null) {
			quoteConnection = new LoginConnection(this);
		}
	}
	
	
	/** Index in qtServers of the quote server with the lowest ping. */
	public final int getPickedIndex() {
		return pickedIndex;
	}

	/**
	 * 从服务器列表中取出QT服务器，选取ping值最小的一个
	 */
	private ServerEntry pickQtServer(ServerEntry[] serverEntries) {
		int index = 0;
		int length = serverEntries.length;
		Vector qtTemp = new Vector<>();
		for (int i = 0; i < length; i++) {
			if (serverEntries[i].kind.equals("QT")) {
				qtTemp.addElement(serverEntries[i]);
			}
		}
		int qtNumber = qtTemp.size();
		if (qtNumber > 0) {
			qtServers = new ServerEntry[qtNumber];
			int minPing = 1000000;
			int picked = -1;
			while (index < qtNumber) {
				qtServers[index] = (ServerEntry) qtTemp.elementAt(index);
				int ping = Integer.parseInt(qtServers[index].ping);
				if (minPing > ping) {
					pickedIndex = index;
					picked = index;
				} else {
					ping = minPing;
				}
				index++;
				minPing = ping;
			}
			qtTemp.removeAllElements();
			return picked == -1 ? null : qtServers[picked];
		}
		return null;
	}
	
	
	private static void applyServer(ServerEntry server) {
		TradeSettings.primaryAddress = server.host;
		if (TradeSettings.secureEnabled) {
			TradeSettings.serverPort = server.securePort;
		} else {
			TradeSettings.serverPort = server.plainPort;
		}
		TradeSettings.quoteAddress = TradeSettings.primaryAddress;
		TradeSettings.quotePort = TradeSettings.serverPort;
	}
	
	
	/**
	 * 根据合约返回的功能权限设置全局开关
	 */
	private static void applyCodeFlags(FunctionRight[] rights) {
		if (rights != null) {
			for (FunctionRight right : rights) {
				String code = right.functionId;
				if (code.equals("01")) {
					TradeSettings.quoteOpen = true;
					TradeSettings.quoteApp.klineConfig.refresh();
				} else if (code.equals("010")) {
					TradeSettings.tokenEnabled = true;
				}
			}
			if (!TradeSettings.tokenEnabled) {
				TradeSettings.tradeToken = "";
			}
			return;
		}
	}
	
	
	private boolean requestKLinePage(int period, int end) {
		return !cacheModule.hasCache(currentStock, period) ? sendHistoryRequest(period, 2, Clock.now, end, 0) : false;
	}
	
	
	/**
	 * 发送心跳包，由定时任务调用
	 */
	static boolean sendHeartbeat(QuoteProcess process) {
		process.requestCounter++;
		HeartbeatRequest request = new HeartbeatRequest();
		request.head = new ClientHead();
		request.head.body.requestType = 1;
		request.head.body.connectionId = process.sessionId;
		request.head.dataLength = 19;
		request.session = process.userSession;
		return TradeSettings.secureEnabled ? process.sendPacket(request) : true;
	}
	
	
	/**
	 * 序列化并发送数据包，发送成功后重新启动心跳定时器
	 */
	private boolean sendPacket(Packet packet) {
		if (TradeSettings.secureEnabled) {
			if (quoteConnection.socketConnection == null) {
				quoteConnection.requestReconnect();
				return false;
			}
			cancelTimer();
			if (packet == null) {
				return false;
			}
			ByteArrayOutputStream buffer = null;
			DataOutputStream output = null;
			boolean sent;
			try {
				buffer = new ByteArrayOutputStream();
				output = new DataOutputStream(buffer);
				packet.write(output);
				sent = quoteConnection.send(buffer.toByteArray());
				if (!sent) {
					ActivityRelay.sendCode(87);
				}
			} catch (Exception e) {
				sent = false;
			} finally {
				try {
					if (buffer != null) {
						buffer.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			if (!sent) {
				return false;
			}
			startTimer();
		}
		return true;
	}
	
	
	private static boolean handlePushResponse(DataInputStream dataInput, ClientHead head) {
		if (head.dataLength - 15 == 4) {
			System.out.println("\u5220\u9664\u6570\u636e\u63a8\u9001\u6210\u529f");
		}
		try {
			dataInput.readInt();
		} catch (Exception e) {
		}
		return true;
	}
	
	
	/**
	 * 取出TD服务器，保存名称、地址和端口
	 */
	private void collectTradeServers(ServerEntry[] serverEntries) {
		int index = 0;
		int serverCount = serverEntries.length;
		Vector tdTemp = new Vector<>();
		for (int i = 0; i < serverCount; i++) {
			if (serverEntries[i].kind.equals("TD")) {
				tdTemp.addElement(serverEntries[i]);
			}
		}
		int size = tdTemp.size();
		ServerEntry[] server;
		if (size > 0) {
			server = new ServerEntry[size];
			tradeServerNames = new String[size];
			tradeServerHosts = new String[size];
			tradeServerPorts = new String[size];
		} else {
			server = null;
		}
		for (; index < size; index++) {
			server[index] = new ServerEntry();
			server[index] = (ServerEntry) tdTemp.elementAt(index);
			tradeServerNames[index] = server[index].name;
			tradeServerHosts[index] = server[index].host;
			tradeServerPorts[index] = server[index].securePort;
			if (server[index].securePort.equals("0")) {
				tradeServerPorts[index] = server[index].plainPort;
			}
		}
		tdTemp.removeAllElements();
	}
	
	
	/**
	 * 解析交易模式下的实时报价，更新面板
	 */
	private boolean handleRealPriceResponse(DataInputStream dataInput, ClientHead head) {
		PriceReqHead body = new PriceReqHead();
		body.read(dataInput);
		int done = 0;
		int count = head.unpackedLength - 15 - 2;
		Vector packets = new Vector<>();
		while (done == 0) {
			CellPacket cellPacket = new CellPacket();
			cellPacket.readFrom(dataInput, body.fetchDetail, lastSymbol);
			count -= cellPacket.head.dataLength;
			if (cellPacket.head.dataLength >= 0) {
				packets.addElement(cellPacket);
			}
			if (count <= 0 || cellPacket.head.dataLength <= 0) {
				done = 1;
			}
		}
		int len = packets.size();
		CellPacket[] cellPackets = new CellPacket[len];
		for (int i = 0; i < len; i++) {
			cellPackets[i] = new CellPacket();
			cellPackets[i] = (CellPacket) packets.elementAt(i);
			futuresCache.applyMessage(cellPackets[i]);
		}
		FuturesNowData now = new FuturesNowData();
		now.copyFrom(futuresCache);
		String bidPrice = "";
		String offerPrice = "";
		String bidCount = "";
		String offerCount = "";
		byte digit = lastSymbol.digits;
		String price = DataUtils.formatFloat(now.latestPrice, digit);
		if (now.buyCount != 0) {
			bidPrice = DataUtils.formatFloat(now.buyVolPrices[0].price, digit);
		}
		if (now.sellCount != 0) {
			offerPrice = DataUtils.formatFloat(now.sellVolPrices[0].price, digit);
		}
		String code = new String(lastSymbol.symbolCode);
		String name = DataUtils.decodeChars(lastSymbol.symbolName);
		String market = String.valueOf(mapMarketCode(lastSymbol.head.marketId));
		if (now.buyCount != 0) {
			bidCount = String.valueOf(now.buyVolPrices[0].volume);
		}
		if (now.sellCount != 0) {
			offerCount = String.valueOf(now.sellVolPrices[0].volume);
		}
		StringBuffer sb = new StringBuffer();
		float lastPrice = now.latestPrice;
		float preSettle = now.prevSettlement;
		float change = lastPrice - preSettle;
		String increase = preSettle != 0.0F && lastPrice != 0.0F ? DataUtils.formatFloat(change, digit) : "0";
		// 涨跌幅
		sb.delete(0, sb.length());
		sb.append(DataUtils.formatFloat(change * 100.0F / preSettle, 2));
		if (preSettle == 0.0F || lastPrice == 0.0F) {
			sb.delete(0, sb.length());
			sb.insert(0, " -");
		}
		String increaseRatio = sb.toString();
		String position = String.valueOf(now.totalHolding);
		String prevSettleText = DataUtils.formatFloat(preSettle, digit);
		String positionIncrement = String.valueOf(now.totalHolding - now.prevHolding);
		PriceData info = new PriceData();
		info.name = name;
		info.contractCode = DataUtils.bytesToTrimmedString(now.base.head.code);
		info.code = code;
		info.market = market;
		info.last = price;
		info.bid = bidPrice;
		info.ask = offerPrice;
		info.bidVol = bidCount;
		info.askVol = offerCount;
		info.change = increase;
		info.changeRate = increaseRatio;
		info.futuresPos = position;
		info.prevSettle = prevSettleText;
		info.positionChange = positionIncrement;
		JMarketView.instance.tradeSession.onStockUpdate(info, 0);
		return true;
	}
	
	
	/**
	 * 读取自选列表：本地存储或文件
	 */
	private boolean loadStockList(String listFileName) {
		int index = 0;
		DataInputStream dataInput;
		int count;
		if (TradeSettings.quoteApp.userSettings.storageMode == 1) {
			byte[] savedBytes = TradeSettings.quoteApp.localStocks.load();
			if (savedBytes == null) {
				return false;
			}
			ByteArrayInputStream input = new ByteArrayInputStream(savedBytes);
			dataInput = new DataInputStream(input);
			count = savedBytes.length / 83;
		} else {
			byte[] readBytes = DataCodec.decodeBytes(listFileName);
			ByteArrayInputStream input = new ByteArrayInputStream(readBytes);
			dataInput = new DataInputStream(input);
			count = readBytes.length / 83;
		}
		stockCodes.removeAllElements();
		PhoneSymbol[] symbols = new PhoneSymbol[count];
		for (; index < count; index++) {
			symbols[index] = new PhoneSymbol();
			symbols[index].read(dataInput);
			System.out.println("\u5546\u54c1\u540d\uff1a" + DataUtils.decodeChars(symbols[index].symbolName));
			stockCodes.addElement(symbols[index]);
		}
		return true;
	}
	
	
	/**
	 * 解析按代码查询商品的返回
	 */
	private boolean handleCodeResponse(DataInputStream dataInput, ClientHead head) {
		int index = 0;
		boolean valid = true;
		int dataLength = head.dataLength - 15;
		if (head.unpackedLength > dataLength && dataLength != 0) {
			dataLength = head.unpackedLength;
		}
		if (dataLength >= 5 && dataLength != 0) {
			try {
				foundSymbols = null;
				dataLength -= 15;
				int count = dataLength / 83;
				foundSymbols = new PhoneSymbol[count];
				for (; index < count; index++) {
					foundSymbols[index] = new PhoneSymbol();
					foundSymbols[index].read(dataInput);
				}
				if (count == 1) {
					ActivityRelay.sendCode(83);
					return valid;
				}
				if (count > 1) {
					ActivityRelay.sendCode(84);
				}
				return valid;
			} catch (Exception e) {
				e.printStackTrace();
				ActivityRelay.sendCode(87);
				valid = false;
			}
		} else {
			ActivityRelay.sendCode(87);
			ActivityRelay.setText("\u8f93\u5165\u7684\u4ee3\u7801\u4e0d\u5b58\u5728,\u6216\u5f53\u524d\u7528\u6237\u65e0\u6b64\u6743\u9650,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
			valid = false;
		}
		return valid;
	}
	
	
	/**
	 * 根据代码向服务器请求合约行情
	 */
	/** Asks for the quote of the trade code chosen (lastTradeCode) before trading. */
	public final boolean initTrade() {
		return requestTradeQuote(null);
	}

	private boolean requestTradeQuote(String code) {
		boolean valid = false;
		if (code == null) {
			code = lastTradeCode;
		} else {
			lastTradeCode = code;
		}
		cancelTimer();
		try {
			AuthRequest request = new AuthRequest();
			request.head = new ClientHead();
			request.head.body.requestType = 154;
			request.head.body.connectionId = sessionId;
			request.head.dataLength = 48;
			request.flag = 48;
			byte[] codeBytes = code.getBytes();
			int len = codeBytes.length;
			for (int i = 0; i < len; i++) {
				request.authBytes[i] = codeBytes[i];
			}
			return TradeSettings.secureEnabled ? sendPacket(request) : true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}
	
	
	/**
	 * 根据代码查询一组商品
	 */
	private boolean requestCodeKey(String code) {
		cancelTimer();
		userCode = code;
		AuthKey key = new AuthKey();
		key.header = new ClientHead();
		key.header.body.requestType = 54;
		key.header.body.connectionId = sessionId;
		key.header.dataLength = 47;
		byte[] codeBytes = code.getBytes();
		int len = codeBytes.length;
		for (int i = 0; i < len; i++) {
			key.key[i] = codeBytes[i];
		}
		return TradeSettings.secureEnabled ? sendPacket(key) : true;
	}
	
	
	public static int isSpecialCode(int code) {
		int isSpecial;
		switch (code) {
			case 0:
			case 5:
			case 8:
			case 9:
			case 11:
				isSpecial = 1;
				break;
			default:
				isSpecial = 0;
				break;
		}
		return isSpecial;
	}
	
	
	/**
	 * 自选操作结果提示
	 */
	private static String describeResult(int ret) {
		String description = "";
		switch (ret) {
			case -2:
				description = "\u8be5\u529f\u80fd\u53ea\u5728\u81ea\u9009\u4e2d\u6709\u6548\uff01";
				break;
			case -1:
				description = "\u8be5\u54c1\u79cd\u5df2\u5b58\u5728\u4e8e\u81ea\u9009\u4e2d\uff01";
				break;
			case 0:
				description = "\u6210\u529f\u6dfb\u52a0\u8be5\u54c1\u79cd\u5230\u81ea\u9009\u4e2d\uff01";
				break;
			case 1:
				description = "\u8be5\u54c1\u79cd\u5df2\u5b58\u5728\u4e8e\u81ea\u9009\u4e2d\uff01";
				break;
			case 2:
				description = "\u6210\u529f\u6dfb\u52a0\u8be5\u54c1\u79cd\u5230\u81ea\u9009\u4e2d\uff01";
				break;
			case 3:
				description = "\u5df2\u7ecf\u662f\u7b2c\u4e00\u4e2a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u4e0a\u79fb\uff01";
				break;
			case 4:
				description = "\u5df2\u7ecf\u6700\u540e\u4e00\u4e2a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u4e0b\u79fb\uff01";
				break;
			case 5:
				description = "\u4e0a\u4f20\u81ea\u9009\u5931\u8d25\uff01";
				break;
			case 6:
				description = "\u5df2\u8d85\u8fc7\u6700\u5927\u81ea\u9009\u6570\uff08\u6700\u591a50\u4e2a\u81ea\u9009\uff09\uff01";
				break;
			default:
				break;
		}
		return description;
	}
	
	
	/**
	 * 市场编码 3000-3003 转换为 0-3
	 */
	private static int mapMarketCode(int marketCode) {
		int code = 0;
		if (marketCode != 3000) {
			if (marketCode == 3001) {
				code = 1;
			} else if (marketCode == 3002) {
				code = 2;
			} else if (marketCode == 3003) {
				code = 3;
			}
		}
		return code;
	}
	
	
	/**
	 * 清空交易时间表
	 */
	private synchronized void clearMarketTimes() {
		MarketTimeTable.instance = null;
	}
	
	
	/**
	 * 根据当前模式取得当前商品
	 */
	private PhoneSymbol currentItem() {
		PhoneSymbol result = null;
		if (currentStock == null) {
			currentStock = new PhoneSymbol();
		}
		FuturesNowData[] rows;
		int index;
		switch (currentMode & 0xff00) {
			case 28672: {
				int position = taxisModule.pageIndex * (taxisModule.visibleRows - 1) + taxisModule.highlightRow - 1
						+ taxisModule.pageOffset;
				if (stockCodes.size() > position) {
					PhoneSymbol stock = (PhoneSymbol) stockCodes.elementAt(position);
					currentStock.copyFrom(stock);
				}
				if (selectedQuote == null) {
					selectedQuote = new FuturesNowData();
				}
				selectedQuote.copyFrom(taxisModule.cells[taxisModule.highlightRow - 1]);
				break;
			}
			case 33792:
			case 35072:
			case 36608: {
				String code = DataUtils.bytesToTrimmedString(currentStock.symbolCode);
				System.out.println(new StringBuilder(String.valueOf(code)).append("==========").toString());
				if (code.trim().equals("")) {
					rows = taxisModule.cells;
					if (rows == null) {
						currentStock = null;
						return result;
					}
					index = taxisModule.highlightRow - 1;
					currentStock.copyFrom(rows[index].base);
					break;
				}
			}
			// 已有代码时按默认方式处理
			default:
				rows = taxisModule.cells;
				if (rows == null) {
					currentStock = null;
					return result;
				}
				index = taxisModule.highlightRow - 1;
				if (index >= rows.length) {
					ActivityRelay.setText("\u5207\u6362\u884c\u60c5\u8fc7\u5feb\uff01");
					break;
				}
				if (selectedQuote == null) {
					selectedQuote = new FuturesNowData();
				}
				selectedQuote.copyFrom(taxisModule.cells[index]);
				currentStock.copyFrom(rows[index].base);
				break;
		}
		result = currentStock;
		return result;
	}
	
	
	/**
	 * 启动心跳定时器
	 */
	private void startTimer() {
		synchronized (this) {
			int seconds = TradeSettings.timeoutSeconds;
			int freq = !TradeSettings.secureEnabled && TradeSettings.timeoutSeconds != 0 ? seconds : 30;
			if (timer != null) {
				timer.cancel();
				timer = null;
				timerTask = null;
			}
			timer = new Timer();
			timerTask = new HeartbeatTask(this);
			timer.schedule(timerTask, freq * 1000, 2000L);
			return;
		}
	}
	
	
	/**
	 * 启动每分钟执行一次的缓存定时器
	 */
	private void startCleanTimer() {
		if (cleanTimer == null) {
			cleanTimer = new Timer();
			cleanTask = new DataCleanTask(this);
			cleanTimer.schedule(cleanTask, 60000L, 60000L);
		}
	}
	
	
	public final void onPageChanged(int pageSize) {
		if ((currentMode & 0xff00) == 35072) {
			cacheModule.setPage(pageSize);
		}
		cacheModule.periodCount = ChartQuoteView.periods.length;
	}
	
	
	/**
	 * 处理输入的代码：两位市场代码请求排行，其余按代码查询
	 */
	public final void onCodeInput(String code) {
		if (code.getBytes().length == code.length()) {
			if (code.equals("ZSCFER")) {
				TradeSettings.quoteApp.userSettings.debugMode = 1;
				TradeSettings.quoteApp.userSettings.save();
			} else if (code.length() >= 2 && code.length() < 9) {
				boolean isMarketCode = false;
				if (code.length() == 2) {
					boolean known = true;
					if (code.equals("61")) {
						enteredMarketId = 1;
						currentMarketId = 1;
						marketName = "\u4e0a\u8bc1A\u80a1";
					} else if (code.equals("62")) {
						enteredMarketId = 2;
						currentMarketId = 2;
						marketName = "\u4e0a\u8bc1B\u80a1";
					} else if (code.equals("63")) {
						marketName = "\u6df1\u8bc1A\u80a1";
						enteredMarketId = 1001;
						currentMarketId = 1001;
					} else if (code.equals("64")) {
						enteredMarketId = 1002;
						currentMarketId = 1002;
						marketName = "\u6df1\u8bc1B\u80a1";
					} else if (code.equals("65")) {
						enteredMarketId = 5;
						currentMarketId = 5;
						marketName = "\u4e0a\u8bc1\u503a\u5238";
					} else if (code.equals("66")) {
						enteredMarketId = 1005;
						currentMarketId = 1005;
						marketName = "\u6df1\u8bc1\u503a\u5238";
					} else if (code.equals("67")) {
						enteredMarketId = 3;
						currentMarketId = 3;
						marketName = "\u4e0a\u8bc1\u57fa\u91d1";
					} else if (code.equals("68")) {
						enteredMarketId = 1003;
						currentMarketId = 1003;
						marketName = "\u6df1\u8bc1\u57fa\u91d1";
					} else {
						known = false;
					}
					if (known) {
						if (MarketTimeTable.getInstance().findMarket(enteredMarketId) == null) {
							currentMarketId = 0;
						} else {
							taxisModule.blockMode = true;
							taxisModule.historical = true;
							isMarketCode = true;
						}
					}
				}
				boolean isSend;
				if (isMarketCode) {
					if (taxisModule == null) {
						taxisModule = new QuoteDataTable(this);
					} else {
						taxisModule.reset();
					}
					taxisModule.pageIndex = 0;
					taxisModule.setMarketState(1);
					taxisModule.pageType = 2;
					taxisModule.sortType = 1;
					isSend = requestReport((byte) 1, (byte) 1, 0, ViewConfig.requestRows);
					if (!isSend) {
						byte state = MarketTimeTable.getInstance().findMarket(taxisModule.cells[0].base.head.marketId).openState();
						if (taxisModule != null) {
							taxisModule.setMarketState(state);
						}
						ActivityRelay.sendCode(88);
					}
				} else {
					isSend = requestCodeKey(code);
				}
				if (isSend) {
					ActivityRelay.sendCode(86);
				}
			} else {
				ActivityRelay.sendText("\u60a8\u8f93\u5165\u7684\u4ee3\u7801\u957f\u5ea6\u8fc7\u77ed\uff01", 0);
			}
		}
	}
	
	
	/**
	 * 初始化各模块
	 */
	public final boolean initModules() {
		currentMode = -1;
		if (taxisModule == null) {
			taxisModule = new QuoteDataTable(this);
		}
		if (trendModule == null) {
			trendModule = new TrendCache(this);
		}
		if (cacheModule == null) {
			cacheModule = new CacheModule(this);
		}
		if (tickModule == null) {
			tickModule = new QuoteTable(this);
		}
		if (newsModule == null) {
			newsModule = new NewsModule(this);
		}
		return true;
	}
	
	
	public final boolean requestReport(byte sortType, byte reverse, int nStart, int nEnd) {
		taxisModule.pageType = 2;
		return requestSymbolReport((byte) 1, (short) currentMarketId, sortType, reverse, nStart, nEnd);
	}
	
	
	/**
	 * 请求商品排行，排序缓存有效时直接使用缓存
	 */
	public final boolean requestSymbolReport(byte nMarketType, short nBlockId, byte bySort, byte byReverse, int nStart, int nEnd) {
		if (nStart == 0) {
			taxisModule.pageOffset = 0;
		}
		currentMode = 34817;
		if (taxisModule.pageType == 2) {
			taxisModule.fromRanking = true;
		} else {
			taxisModule.fromRanking = false;
		}
		int sortKey;
		switch (bySort) {
			case 1:
				sortKey = 15;
				break;
			case 2:
				sortKey = 2;
				break;
			case 3:
				sortKey = 1;
				break;
			case 14:
				sortKey = 18;
				break;
			case 15:
				sortKey = 26;
				break;
			default:
				sortKey = 0;
				break;
		}
		if (sortKey != taxisModule.sortKind && nStart == 0) {
			taxisModule.sortKind = sortKey;
			taxisModule.setSortChanged(true);
		}
		if (taxisModule.historical) {
			QuoteDataTable table = taxisModule;
			int pageIndex = taxisModule.pageIndex;
			int sortType = taxisModule.sortType;
			byte sortReverse = taxisModule.sortOrder;
			System.out.println("----JQuteoDataTaxis.pressSortCacheData(short,int,int,int)----");
			boolean cached;
			if (pageIndex + 1 > 5) {
				cached = false;
			} else if (ViewConfig.pageRows < ViewConfig.requestRows) {
				cached = false;
			} else if (table.pageOffset > 0) {
				cached = false;
			} else {
				boolean broken = false;
				ReportEntry entry = QuoteStore.instance.findReport(nBlockId, pageIndex, sortType, sortReverse);
				if (entry == null) {
					cached = false;
				} else {
					Symbol[] symbols = entry.getSymbols();
					if (symbols != null) {
						int length = symbols.length;
						FuturesNowData[] rows = new FuturesNowData[length];
						PhoneSymbol[] items = new PhoneSymbol[length];
						for (int i = 0; i < length; i++) {
							rows[i] = QuoteStore.instance.toNowData(symbols[i]);
							items[i] = QuoteStore.instance.toPhoneSymbol(symbols[i]);
							if (rows[i] == null || items[i] == null) {
								broken = true;
								break;
							}
						}
						long time = entry.getTime();
						long currentTimeMillis = System.currentTimeMillis();
						// 缓存三分钟内有效
						if (currentTimeMillis - time <= QuoteStore.PAGE_LIFETIME && !broken) {
							table.rows = null;
							table.rows = items;
							table.cells = null;
							table.cells = rows;
							table.totalCount = entry.getTotal();
							table.refreshCells();
							table.host.pushUpdateAll(symbols, 1);
							table.dataLoaded = true;
							cached = true;
						} else {
							cached = false;
						}
					} else {
						table.rows = null;
						table.cells = null;
						cached = false;
					}
				}
			}
			if (cached) {
				return false;
			}
		} else if (taxisModule.requestTaxisData(nBlockId, taxisModule.pageIndex)) {
			return false;
		}
		RequestSymbolReport req = new RequestSymbolReport();
		req.clientHead = new ClientHead();
		req.phoneReport = new PhoneSymReportRequest();
		currentPage = taxisModule.pageIndex;
		taxisModule.symbolType = currentBlockId;
		req.phoneReport.reportType = bySort;
		req.phoneReport.reverseOrder = byReverse;
		req.phoneReport.startPos = (short) nStart;
		req.phoneReport.count = (short) nEnd;
		req.phoneReport.needInfo = 1;
		req.phoneReport.addPush = 11;
		req.phoneReport.itemCount = 1;
		req.phoneReport.items = new BlockMarketHead[1];
		req.phoneReport.items[0] = new BlockMarketHead();
		req.phoneReport.items[0].marketId = nMarketType;
		req.phoneReport.items[0].blockId = nBlockId;
		req.clientHead.dataLength = req.phoneReport.itemCount * 3 + 13 + 15;
		req.clientHead.body.requestType = 53;
		req.clientHead.body.connectionId = sessionId;
		lastRequestType = req.clientHead.body.requestType;
		System.out.println("----\u8bf7\u6c42\u5546\u54c1\u6392\u884c----JQuoteDataProcess.requestSymbolReport()----");
		System.out.println(req);
		return sendPacket(req);
	}
	
	
	/**
	 * 请求K线历史数据
	 */
	public final boolean sendHistoryRequest(int period, int jumpCount, int start, int end, int packetId) {
		boolean result = false;
		DateTime time = new DateTime();
		time.setTime(start);
		if (time.year < 2037 && time.year > 1980) {
			if (period <= 0) {
				period = 10;
			}
			if (currentStock == null) {
				if (cacheModule.symbol == null) {
					return result;
				}
				currentStock = new PhoneSymbol();
				currentStock.copyFrom(cacheModule.symbol);
			}
			RequestHistory request = new RequestHistory();
			request.head = new ClientHead();
			request.body = new HistoryRequestBody();
			request.head.body.requestType = 150;
			request.head.dataLength = 45;
			request.head.body.connectionId = sessionId;
			request.head.body.packetId = packetId;
			request.body.symbol = new Symbol();
			request.body.symbol.copyFrom(currentStock.head);
			request.body.period = (byte) period;
			request.body.offset = 0;
			request.body.dataType = 53;
			request.body.jumpCount = (byte) jumpCount;
			request.body.start = start;
			request.body.end = end;
			result = TradeSettings.secureEnabled ? sendPacket(request) : true;
		}
		return result;
	}
	
	
	/**
	 * 请求推送指定商品，为空时取消推送
	 */
	public final boolean requestUpdatePush(Symbol symbol) {
		int pushType = 1;
		System.out.println("----JQuoteDataProcess.requestUpdateAllPush(PhoneSymbolEx[])----");
		boolean result;
		if (!TradeSettings.secureEnabled) {
			result = false;
		} else {
			Symbol[] symbols = null;
			if (symbol != null) {
				symbols = new Symbol[]{new Symbol()};
				symbols[0].copyFrom(symbol);
			}
			switch (currentMode & 0xff00) {
				case 36608:
					if (!TradeSettings.tradeMode) {
						pushType = 2;
					}
					break;
				default:
					break;
			}
			result = pushUpdateAll(symbols, pushType);
		}
		return result;
	}


	/**
	 * 请求分时数据，只在开盘后发送
	 */
	public final boolean requestTrendNewServer(PhoneSymbol symbol, int startTime, int endTime, int packetId) {
		boolean result = false;
		System.out.println("----JQuoteDataProcess.requestTrendNewServer(5\u53c2)----");
		trendModule.subscribed = false;
		RequestTrend request = new RequestTrend();
		request.clientHead.dataLength = 43;
		request.clientHead.body.requestType = 152;
		request.clientHead.body.connectionId = sessionId;
		request.clientHead.body.packetId = packetId;
		request.trendHead.symbol.copyFrom(symbol.head);
		request.trendHead.pushFlag = 53;
		MarketInfoResponse market = MarketTimeTable.instance.findMarket(currentStock.head.marketId);
		TrendCallback times = TrendTime.sessionFor(Clock.now, market);
		DateTime tradeDay = new DateTime();
		TrendTime.fillDate(times.nowTime, tradeDay);
		if (times.openTime <= times.nowTime) {
			request.trendHead.specificDay = tradeDay.toInt();
			if (TrendTime.isFullSession(Clock.now, market)) {
				isTrendFull = true;
			} else {
				isTrendFull = false;
			}
			request.trendHead.timeType = 0;
			request.trendHead.startMinute = (short) startTime;
			request.trendHead.time = (short) endTime;
			trendModule.subscribed = false;
			trendModule.setRequest(request.trendHead);
			trendModule.setTimes(times);
			System.out.println("-------\u8bf7\u6c42\u5206\u65f6\u6570\u636e--------");
			System.out.println("-------\n" + request + "\n-------\n");
			result = TradeSettings.secureEnabled ? sendPacket(request) : true;
		}
		return result;
	}
	
	
	/**
	 * 组装行情登录请求并连接行情服务器
	 */
	public final boolean sendLogin(UserRight info, int serverIndex) {
		boolean result = false;
		System.out.println("----JQuoteDataProcess.requestLogin(UserRight,int)----");
		if (qtServers != null) {
			if (qtServers.length <= 1) {
				serverIndex = 0;
			}
			if (qtServers.length < serverIndex + 1) {
				serverIndex = 0;
			}
			applyServer(qtServers[serverIndex]);
			ActivityRelay.sendText("\u6b63\u5728\u767b\u5f55\u884c\u60c5...", 1365);
			LoginConnection connect = quoteConnection;
			ServerEntry[] servers = qtServers;
			System.out.println("--------JQuoteDataProcess.getLoginQHAsk()--------");
			if (info == null) {
				TradeSettings.quoteApp.rightStore.load();
				info = TradeSettings.quoteApp.rightStore.rightInfo;
			}
			if (userName == null) {
				TradeSettings.quoteApp.userSettings.load();
				userName = TradeSettings.quoteApp.userSettings.userId;
				password = TradeSettings.quoteApp.userSettings.userPassword;
			}
			System.out.println("UserRight ----------\n" + info.toString() + "\n------------UserRight\n");
			SLoginQHAsk req = new SLoginQHAsk();
			req.head = new ClientHead();
			req.body = new ClientAuth();
			byte[] userBytes = userName.getBytes();
			System.arraycopy(userBytes, 0, req.body.userName, 0, userBytes.length);
			byte[] passwordBytes = password.getBytes();
			System.arraycopy(passwordBytes, 0, req.body.password, 0, passwordBytes.length);
			int smallMarketCount;
			if (info.marketSmalls != null) {
				smallMarketCount = info.marketSmalls.length;
			} else {
				smallMarketCount = 0;
			}
			req.body.marketCount = (byte) smallMarketCount;
			if (smallMarketCount != 0) {
				req.body.marketCodes = new short[smallMarketCount];
			}
			for (int i = 0; i < smallMarketCount; i++) {
				req.body.marketCodes[i] = Short.parseShort(info.marketSmalls[i].market);
			}
			int blockCount;
			if (info.markets != null) {
				blockCount = info.markets.length;
			} else {
				blockCount = 0;
			}
			req.body.rightsCount = (byte) blockCount;
			req.body.markets = new BlockNode[req.body.rightsCount];
			for (int i = 0; i < blockCount; i++) {
				req.body.markets[i] = new BlockNode();
				byte[] nameBytes = DataUtils.encodeCompact(info.markets[i].name);
				System.arraycopy(nameBytes, 0, req.body.markets[i].maskName, 0, nameBytes.length);
				req.body.markets[i].maskCount = (byte) info.markets[i].codes.length;
				req.body.markets[i].maskCount = (byte) info.markets[i].codes.length;
				int maskCount = info.markets[i].codes.length;
				req.body.markets[i].masks = new MaskNode[maskCount];
				for (int j = 0; j < maskCount; j++) {
					req.body.markets[i].masks[j] = new MaskNode();
					req.body.markets[i].masks[j].market = Short.parseShort(info.markets[i].codes[j].market);
					byte[] valueBytes = info.markets[i].codes[j].code.getBytes();
					System.arraycopy(valueBytes, 0, req.body.markets[i].masks[j].mask, 0, valueBytes.length);
				}
			}
			req.body.userId = loginInfo.userId;
			req.body.sessionId = loginInfo.sessionId;
			req.body.authServerId = loginInfo.authId;
			req.body.productId = loginInfo.productId;
			req.body.subProductId = loginInfo.subProductId;
			req.head.dataLength = req.body.size() + 15;
			req.head.body.requestType = 2;
			req.head.body.encodeFormat = 0;
			System.out.println("-------\u884c\u60c5\u767b\u9646\u8bf7\u6c42\u5305--------");
			connect.start(servers, req, serverIndex);
			return true;
		}
		return result;
	}
	

	/**
	 * 请求板块商品列表，本地缓存存在时不发送
	 */
	public final boolean requestSymbolList(short nBlockID, byte nMarketType, int nStart, int nEnd) {
		boolean result = false;
		short listId = nMarketType == 0 ? (short) currentMarketId : nBlockID;
		if (nStart == 0) {
			taxisModule.pageOffset = 0;
		}
		currentMode = 34817;
		if (taxisModule.pageType == 2) {
			taxisModule.fromRanking = true;
		} else {
			taxisModule.fromRanking = false;
		}
		// 强制刷新时清除所有选择状态
		if (forceRefresh) {
			QuoteDataTable table = taxisModule;
			if (table.grid != null && table.grid.cells != null) {
				int columnCount = table.grid.cells[0].length;
				for (int k = 0; k < columnCount; k++) {
					table.grid.cells[0][k].view.setSelected(false);
				}
			}
			taxisModule.clearCache();
		}
		if (forceRefresh || !taxisModule.requestTaxisData(listId, taxisModule.pageIndex)) {
			taxisModule.historical = false;
			taxisModule.pageType = 1;
			taxisModule.clearData();
			RequestSymbolList symbolListRequest = new RequestSymbolList();
			symbolListRequest.head = new ClientHead();
			symbolListRequest.body = new SymbolList();
			symbolListRequest.head.dataLength = 24;
			symbolListRequest.head.body.requestType = 52;
			symbolListRequest.head.body.connectionId = sessionId;
			lastRequestType = symbolListRequest.head.body.requestType;
			symbolListRequest.body.marketHead.blockId = nBlockID;
			symbolListRequest.body.marketHead.marketId = nMarketType;
			currentBlockId = nBlockID;
			currentMarket = nMarketType;
			currentPage = taxisModule.pageIndex;
			symbolListRequest.body.startIndex = (short) nStart;
			symbolListRequest.body.count = (short) nEnd;
			symbolListRequest.body.fetchQuote = 1;
			symbolListRequest.body.pushFlag = 61;
			result = TradeSettings.secureEnabled ? sendPacket(symbolListRequest) : true;
		}
		return result;
	}
	
	
	/**
	 * 根据当前模式重新请求数据
	 */
	public final boolean requestRefurbish(boolean force) {
		boolean done = true;
		System.out.println("----------JQuoteDataProcess.requestRefurbish()----------");
		if (TradeSettings.tradeMode) {
			if (lastSymbol != null) {
				requestUpdatePush(lastSymbol.head);
			} else {
				requestTradeQuote(null);
			}
		} else {
			forceRefresh = force;
			if (currentStock != null) {
				System.out.println("----------\u5f53\u524d\u9009\u4e2d\u7684\u80a1\u7968\u4fe1\u606f-----------");
				System.out.println("----------\n" + currentStock + "\n---------\n");
			}
			boolean sent;
			switch (currentMode & 0xff00) {
				case 28672: {
					taxisModule.requestSelection(stockCodes);
					sent = true;
					break;
				}
				case 28928:
					if (!force) {
						ActivityRelay.sendCode(86);
						requestNews();
						System.out.println("\u767b\u5f55\u91cd\u65b0\u8bf7\u6c42\u65b0\u95fb_request_news\u3002\u3002\u3002\u3002");
						sent = true;
						break;
					}
					sent = true;
					break;
				case 33792:
					trendModule.dayOffset = 0;
					sent = requestTrendData();
					break;
				case 34816: {
					requestBoardPage();
					sent = true;
					break;
				}
				case 35072: {
					int period = KLineParams.period;
					cacheModule.offset = 0;
					sent = requestKLinePage(period, cacheModule.period);
					break;
				}
				case 36608:
					sent = requestTickData();
					break;
				default:
					System.out.println("---------\u8d70\u52bf\u3001K\u7ebf\u3001\u4e2a\u80a1\u62a5\u4ef7\u3001\u6392\u884c\u3001\u81ea\u9009\u80a1\u3001\u65b0\u95fb\u8d44\u8baf\u4ee5\u5916\u89c6\u56fe----------");
					return false;
			}
			forceRefresh = false;
			if (!sent) {
				ActivityRelay.sendCode(87);
			}
		}
		return done;
	}
	
	
	/**
	 * 请求新闻列表
	 */
	public final boolean requestNewsPage(boolean useCache, int type, int index, int end) {
		boolean result = true;
		if (useCache && newsModule.isCached(type)) {
			result = false;
		} else {
			NewsModule.lastRequestTime = System.currentTimeMillis();
			currentMode = 28928;
			String str = new StringBuffer().append("3").append('\u0001').append("0").append('\u0001').append("0")
					.append('\u0001').append("InfoIndex").append('\u0001').append("BeginPos").append('\u0001')
					.append("Count").append('\u0001').append(String.valueOf(type)).append('\u0001')
					.append(String.valueOf(index)).append('\u0001').append(String.valueOf(end)).append('\u0001')
					.append('\u0001').toString();
			System.out.println(str);
			byte[] bodyBytes = DataUtils.encodeCompact(str);
			RawRequest req = new RawRequest();
			req.head = new ClientHead();
			req.head.dataLength = bodyBytes.length + 15;
			req.head.body = new ClientPubHead();
			req.head.body.requestType = 1001;
			req.head.body.connectionId = sessionId;
			req.body = bodyBytes;
			if (TradeSettings.secureEnabled) {
				result = sendPacket(req);
			}
		}
		return result;
	}
	

	/**
	 * 解析行情服务器返回的数据包
	 */
	protected final boolean parseData(byte[] data, ClientHead head) {
		TradeSettings.quoteApp.gprsStats.update(quoteConnection.sentBytes, quoteConnection.receivedBytes,
				quoteConnection.sentPackets, quoteConnection.receivedPackets, quoteConnection.lostConnections, false);
		quoteConnection.resetCounters();
		if (TradeSettings.quoteApp.gprsStats.startTime == 0L) {
			TradeSettings.quoteApp.gprsStats.startTime = Clock.now;
		}
		if ((head.compressFlag & 0xf0) > 0) {
			data = DataUtils.scrambleBytes(data);
		}
		if ((head.compressFlag & 0xf) > 0) {
			data = DataUtils.decompressBytes(data, head.unpackedLength - 15);
		}
		ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
		DataInputStream dataInput = new DataInputStream(byteInput);
		boolean result;
		if (head.body.requestType == 300) {
			ActivityRelay.sendCode(87);
			ErrorPacket errorPacket = new ErrorPacket();
			try {
				errorPacket.code = dataInput.readShort();
				errorPacket.kind = dataInput.readByte();
				errorPacket.length = dataInput.readShort();
				errorPacket.text = new byte[Math.max(0, errorPacket.length)];
				dataInput.read(errorPacket.text);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (errorPacket.kind == 2) {
				if (JMain.active) {
					JMarketView.instance.close();
					return true;
				}
				TradeSettings.tradeMode = false;
				TradeSettings.tradeLoggedIn = false;
				ActivityRelay.sendCode(81);
			} else {
				String description = DataUtils.decodeChars(errorPacket.text);
				if (!description.equals("\u4f60\u5df2\u7ecf\u767b\u5f55")) {
					ActivityRelay.setText(description);
				}
			}
			result = true;
		} else {
			if (head.body.requestType == 2) {
				if (!quoteConnection.socketConnection.reconnected) {
					ActivityRelay.sendText("\u6b63\u5728\u521d\u59cb\u5316\u884c\u60c5...", 1365);
				}
				System.out.println("\u6b63\u5728\u521d\u59cb\u5316\u884c\u60c5...");
				ClientAuthResponse authResponse = new ClientAuthResponse();
				authResponse.read(dataInput);
				System.out.println("-------\u5ba2\u6237\u7aef\u8ba4\u8bc1\u54cd\u5e94(\u884c\u60c5\u767b\u9646)--------");
				userSession = authResponse.userSession;
				sessionId = authResponse.connSession;
				MarketTimeTable.getInstance().setMarkets(authResponse.markets);
				// 删除没有市场信息的自选商品
				for (int i = stockCodes.size() - 1; i >= 0; i--) {
					PhoneSymbol stock = (PhoneSymbol) stockCodes.elementAt(i);
					if (MarketTimeTable.instance.findMarket(stock.head.marketId) == null) {
						stockCodes.removeElementAt(i);
					}
				}
				SMenuHead nodeHead = new SMenuHead();
				TradeSettings.quoteApp.rightStore.load();
				UserRight info = TradeSettings.quoteApp.rightStore.rightInfo;
				int smallMarketCount = 0;
				if (info.marketSmalls != null) {
					smallMarketCount = info.marketSmalls.length;
					nodeHead.loadMenus(info.marketSmalls);
					SMenu[] nodes = new SMenu[smallMarketCount];
					for (int j = 0; j < smallMarketCount; j++) {
						nodes[j] = new SMenu();
						SMenu node = nodes[j];
						SMenu source = nodeHead.menus[j];
						node.boardId = source.boardId;
						node.subMenuId = source.subMenuId;
						node.menuName = source.menuName;
					}
				}
				for (int i = 0; i < smallMarketCount; i++) {
					for (int j = 0; j < smallMarketCount - i - 1; j++) {
						SMenu node1 = nodeHead.menus[j];
						SMenu node2 = nodeHead.menus[j + 1];
						boolean ordered = node1.sortOrder != node2.sortOrder
								? node1.sortOrder <= node2.sortOrder
								: node1.subMenuId <= node2.subMenuId;
						if (!ordered) {
							SMenu nodeTmp = nodeHead.menus[j];
							nodeHead.menus[j] = nodeHead.menus[j + 1];
							nodeHead.menus[j + 1] = nodeTmp;
						}
					}
				}
				System.out.println("--------\u4ece\u8ba4\u8bc1\u767b\u5f55\u65f6\u83b7\u5f97\u7684\u6570\u636e\uff0c\u53d6\u5f97\u5e02\u573a\u5185\u5bb9----------");
				SMenu[] blockNodes = null;
				int blockCount;
				if (authResponse.blocks != null) {
					blockCount = authResponse.blocks.length;
				} else {
					blockCount = 0;
				}
				if (blockCount != 0) {
					blockNodes = new SMenu[blockCount];
					for (int k = 0; k < blockCount; k++) {
						blockNodes[k] = new SMenu();
						blockNodes[k].loadFrom(authResponse.blocks[k]);
						try {
							blockNodes[k].smallMarketId = Short.parseShort(info.markets[k].codes[0].market);
							blockNodes[k].sortOrder = Short.parseShort(info.markets[k].sid);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				boardMenus = new SMenu[blockCount + smallMarketCount];
				if (smallMarketCount != 0) {
					System.arraycopy(nodeHead.menus, 0, boardMenus, 0, nodeHead.menus.length);
				}
				if (blockCount != 0) {
					System.arraycopy(blockNodes, 0, boardMenus, smallMarketCount, blockNodes.length);
				}
				notice = loginInfo.description;
				loggedIn = true;
				if (quoteConnection.socketConnection.reconnected) {
					TradeSettings.connected = true;
					if (!TradeSettings.tradeLoggedIn) {
						requestRefurbish(false);
						if (quoteConnection.showLoginTip) {
							ActivityRelay.setText("\u767b\u5f55\u6210\u529f\uff01");
							quoteConnection.showLoginTip = false;
						}
						ActivityRelay.sendCode(6);
					} else if (TradeSettings.tradeMode) {
						if (lastSymbol != null) {
							requestUpdatePush(lastSymbol.head);
						} else {
							requestTradeQuote(null);
						}
						return true;
					}
					return true;
				}
				ActivityRelay.sendCode(36);
				TradeSettings.connected = true;
				startTimer();
				return true;
			}
			if (head.body.requestType == 3) {
				ActivityRelay.sendCode(87);
				System.out.println("\u9000\u51fa\u7cfb\u7edf");
				JMain.active = false;
				JMarketView.instance.close();
			} else {
				if (head.body.requestType == 1) {
					try {
						userSession = dataInput.readInt();
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("----\u5fc3\u8df3\u5305\u63a5\u6536" + userSession + "----");
					return true;
				}
				if (head.body.requestType == 351) {
					PhoneKickUser kickUser = new PhoneKickUser();
					kickUser.read(dataInput);
					System.out.println(DataUtils.decodeChars(kickUser.reason));
					TradeSettings.tradeMode = false;
					TradeSettings.tradeLoggedIn = false;
					clearMarketTimes();
					System.out.println("----JQuoteDataProcess.phoneKick()----");
					System.out.println("----\n" + kickUser.toString() + "\n-----\n");
					ActivityRelay.sendCode(80);
					return false;
				}
				if (head.body.requestType == 200) {
					DynamicDataReply.read(dataInput);
					return true;
				}
				if (head.body.requestType != 251) {
					if (head.body.requestType == 201) {
						System.out.println("\u5220\u9664\u540c\u6b65\u63a8\u9001\u8bf7\u6c42\u8fd4\u56de");
						return handlePushResponse(dataInput, head);
					}
					if (head.body.requestType == 202) {
						System.out.println("\u540c\u6b65\u63a8\u9001\u8bf7\u6c42\u8fd4\u56de");
						return handlePushResponse(dataInput, head);
					}
					if (head.body.requestType == 54) {
						return handleCodeResponse(dataInput, head);
					}
					if (head.body.requestType == 53) {
						ActivityRelay.sendCode(88);
						result = taxisModule.handlePacket(dataInput, head);
						ActivityRelay.sendCode(87);
						if (result && taxisModule.cells != null && taxisModule.cells.length != 0) {
							MarketInfoResponse curMkt = MarketTimeTable.getInstance().findMarket(taxisModule.cells[0].base.head.marketId);
							byte state = curMkt.openState();
							if (taxisModule != null) {
								taxisModule.setMarketState(state);
							}
							System.out.println("----JQuoteDataProcess.parseData()----");
							System.out.println("----\n" + curMkt.toString() + "\n----\n");
						}
						return result;
					}
					if (head.body.requestType == 400) {
						System.out.println("\u4e0a\u4f20\u6570\u636e\u6210\u529f...");
					} else {
						if (head.body.requestType == 154) {
							System.out.println("-------\u70b9\u51fb\u4ea4\u6613-------");
							selectedQuote = new FuturesNowData();
							TradeSettings.tradeMode = true;
							System.out.println("------JQuoteDataProcess.responseFuturesPrice(2ps)------");
							int length = head.dataLength - 15;
							if ((head.unpackedLength > length && length != 0 ? head.unpackedLength : length) < 5) {
								ActivityRelay.sendCode(87);
								ActivityRelay.setText("\u8f93\u5165\u7684\u4ee3\u7801\u4e0d\u5b58\u5728,\u6216\u5f53\u524d\u7528\u6237\u65e0\u6b64\u6743\u9650,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
								return false;
							}
							QuoteSnapshot snapshot = new QuoteSnapshot();
							snapshot.read(dataInput);
							System.out.println("-------\u6839\u636e\u5408\u7ea6\u83b7\u5f97\u884c\u60c5\u54cd\u5e94\u5305--------");
							System.out.println("-------\n" + snapshot + "\n--------\n");
							if (futuresCache == null) {
								futuresCache = new FuturesNowData();
							}
							futuresCache.applySnapshot(snapshot);
							FuturesNowData now = new FuturesNowData();
							now.copyFrom(futuresCache);
							if (lastSymbol == null) {
								lastSymbol = new PhoneSymbol();
								lastSymbol.copyFrom(currentItem());
							} else {
								lastSymbol.copyFrom(now.base);
							}
							byte digit = now.base.digits;
							String price = DataUtils.formatFloat(now.latestPrice, digit);
							String bidPrice = DataUtils.formatFloat(now.buyVolPrices[0].price, digit);
							String bidCount = String.valueOf(now.buyVolPrices[0].volume);
							String offerCount = String.valueOf(now.sellVolPrices[0].volume);
							String offerPrice = DataUtils.formatFloat(now.sellVolPrices[0].price, digit);
							String code = new String(now.base.symbolCode);
							String name = DataUtils.decodeChars(now.base.symbolName);
							String marketCode = String.valueOf(mapMarketCode(now.base.head.marketId));
							PriceData info = new PriceData();
							info.name = name;
							info.contractCode = DataUtils.bytesToTrimmedString(now.base.head.code);
							info.code = code;
							info.market = marketCode;
							info.last = price;
							info.bid = bidPrice;
							info.ask = offerPrice;
							info.bidVol = bidCount;
							info.askVol = offerCount;
							JMarketView.instance.tradeSession.onStockUpdate(info, 1);
							Symbol[] symbols = {new Symbol()};
							symbols[0].copyFrom(lastSymbol.head);
							requestRealPrice(symbols, 1);
							return true;
						}
						if (TradeSettings.tradeMode && head.body.requestType == 250) {
							ByteArrayInputStream pushInput = new ByteArrayInputStream(data);
							DataInputStream pushData = new DataInputStream(pushInput);
							PhoneQuotePush push = new PhoneQuotePush();
							int length = head.dataLength - 15;
							if ((head.unpackedLength > head.dataLength ? head.unpackedLength - 15 : length) != 0) {
								if (lastSymbol == null) {
									lastSymbol = new PhoneSymbol();
									lastSymbol.copyFrom(currentStock);
								}
								push.readWithHeader(pushData, lastSymbol);
								if (push.head.isSameSymbol(lastSymbol.head)) {
									if (futuresCache == null) {
										futuresCache = new FuturesNowData();
									}
									futuresCache.applyDelta(push);
									FuturesNowData now = new FuturesNowData();
									now.copyFrom(futuresCache);
									String bidPrice = "";
									String offerPrice = "";
									String bidCount = "";
									String offerCount = "";
									byte digit = lastSymbol.digits;
									String price = DataUtils.formatFloat(now.latestPrice, digit);
									if (now.buyCount != 0) {
										bidPrice = DataUtils.formatFloat(now.buyVolPrices[0].price, digit);
									}
									if (now.sellCount != 0) {
										offerPrice = DataUtils.formatFloat(now.sellVolPrices[0].price, digit);
									}
									String code = new String(lastSymbol.symbolCode);
									String name = DataUtils.decodeChars(lastSymbol.symbolName);
									String marketCode = String.valueOf(mapMarketCode(lastSymbol.head.marketId));
									if (now.buyCount != 0) {
										bidCount = String.valueOf(now.buyVolPrices[0].volume);
									}
									if (now.sellCount != 0) {
										offerCount = String.valueOf(now.sellVolPrices[0].volume);
									}
									StringBuffer sb = new StringBuffer();
									float lastPrice = now.latestPrice;
									float preSettle = now.prevSettlement;
									// 涨跌金额 = 成交价 - 昨日结算价
									float change = lastPrice - preSettle;
									if (preSettle == 0.0F || lastPrice == 0.0F) {
										change = 0.0F;
									}
									String increase = DataUtils.formatFloat(change, digit);
									sb.delete(0, sb.length());
									sb.append(DataUtils.formatFloat(change * 100.0F / preSettle, 2));
									if (preSettle == 0.0F || lastPrice == 0.0F) {
										sb.delete(0, sb.length());
										sb.insert(0, " -");
									}
									String increaseRatio = sb.toString();
									String position = String.valueOf(now.totalHolding);
									String prevSettleText = DataUtils.formatFloat(preSettle, digit);
									String positionIncrement = String.valueOf(now.totalHolding - now.prevHolding);
									PriceData info = new PriceData();
									info.name = name;
									info.contractCode = DataUtils.bytesToTrimmedString(now.base.head.code);
									info.code = code;
									info.market = marketCode;
									info.last = price;
									info.bid = bidPrice;
									info.ask = offerPrice;
									info.bidVol = bidCount;
									info.askVol = offerCount;
									info.change = increase;
									info.changeRate = increaseRatio;
									info.futuresPos = position;
									info.prevSettle = prevSettleText;
									info.positionChange = positionIncrement;
									JMarketView.instance.tradeSession.onStockUpdate(info, 0);
								}
							}
						} else if (TradeSettings.tradeMode && head.body.requestType == 153) {
							handleRealPriceResponse(dataInput, head);
							return true;
						}
					}
				}
			}
			// 交给当前模式对应的模块解析
			boolean flag = false;
			switch (currentMode & 0xff00) {
				case 28672:
				case 34816:
					if (taxisModule != null) {
						flag = taxisModule.handlePacket(dataInput, head);
					}
					break;
				case 28928:
					if (newsModule != null) {
						flag = newsModule.parse(dataInput, head);
					}
					break;
				case 33792:
					if (trendModule != null) {
						flag = trendModule.processPacket(dataInput, head);
					}
					break;
				case 35072:
					if (cacheModule != null) {
						flag = cacheModule.parse(dataInput, head);
					}
					break;
				case 36608:
					if (tickModule != null) {
						flag = tickModule.readPacket(dataInput, head);
					}
					break;
				default:
					break;
			}
			if (flag) {
				result = true;
			} else {
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * 解析认证服务器返回的数据包
	 */
	protected final boolean parseAuthData(byte[] data, JQuoteAuthHead head) {
		System.out.println("------JQuoteDataProcess.parseData(2ps)-------");
		TradeSettings.quoteApp.gprsStats.update(authConnection.sentBytes, authConnection.receivedBytes, authConnection.sentPackets,
				authConnection.receivedPackets, authConnection.lostConnections, false);
		authConnection.resetCounters();
		if (head.requestType == 0) {
			ActivityRelay.sendCode(87);
			System.out.println("null\uff0creturn");
		} else if (head.requestType == 1) {
			ActivityRelay.sendText("\u6b63\u5728\u5904\u7406\u8ba4\u8bc1\u6570\u636e...", 1365);
			authConnection.reset();
			processAuth(data, head);
		} else if (head.requestType == 2) {
			ActivityRelay.sendCode(87);
			AuthPacket tokens = new AuthPacket(2);
			byte[] dataOrg = AuthPacket.copyBytes(data, data.length);
			if ((head.compressFlag & 0xf) > 0) {
				dataOrg = DataUtils.decompressBytes(data, head.unpackedLength);
			}
			tokens.parse(dataOrg);
			authConnection.reset();
			ActivityRelay.setText("\u8bbe\u7f6e\u4ee4\u724c\u6210\u529f\uff01");
		} else if (head.requestType == 50) {
			AuthPacket errorPack = new AuthPacket(2);
			byte[] dataOrg = AuthPacket.copyBytes(data, data.length);
			errorPack.parse((head.compressFlag & 0xf) > 0 ? DataUtils.decompressBytes(data, head.unpackedLength) : dataOrg);
			System.out.println("---------error start\n" + errorPack.errorText() + "----------error end\n");
			String error = errorPack.errorText();
			if (error != null) {
				ActivityRelay.sendText(new StringBuffer().append("\n").append("\u9519\u8bef\u4fe1\u606f:").append(error).toString(),
						37);
			}
		}
		return true;
	}
	

	/**
	 * 请求商品补充信息
	 */
	public final boolean requestDynamicData(Symbol[] symbols) {
		boolean result = true;
		int length = symbols.length;
		RequestDynamicData req = new RequestDynamicData();
		req.head = new ClientHead();
		req.items = new DynamicData[length];
		for (int i = 0; i < length; i++) {
			req.items[i] = new DynamicData();
			req.items[i].pushType = 1;
			req.items[i].symbol.copyFrom(symbols[i]);
		}
		req.head.body.requestType = 200;
		req.head.body.connectionId = sessionId;
		req.head.dataLength = req.items.length * 20 + 15;
		return TradeSettings.secureEnabled ? sendPacket(req) : result;
	}
	
	
	/**
	 * 请求实时价格
	 */
	public final boolean requestRealPrice(Symbol[] symbols, int type) {
		int pushFlag = type == 0 ? 53 : 49;
		if (symbols == null) {
			ActivityRelay.sendCode(87);
		} else {
			int length = symbols.length;
			if (length > 0) {
				RequestRealTimePrice req = new RequestRealTimePrice();
				req.head = new ClientHead();
				req.head.body.requestType = 153;
				req.head.body.connectionId = sessionId;
				lastRequestType = req.head.body.requestType;
				if (TradeSettings.secureEnabled) {
					req.options.addPush = (byte) pushFlag;
				}
				req.options.fetchDetail = 1;
				req.symbols = new Symbol[length];
				for (int i = 0; i < length; i++) {
					req.symbols[i] = new Symbol();
					req.symbols[i].copyFrom(symbols[i]);
				}
				req.head.body.packetId = currentMode;
				req.head.dataLength = length * 18 + 15 + 2;
				System.out.println("----\u8bf7\u6c42\u5b9e\u65f6\u4ef7\u683c\u4fe1\u606f----");
				System.out.println(req);
				if (TradeSettings.secureEnabled) {
					return sendPacket(req);
				}
				return true;
			}
			ActivityRelay.sendCode(87);
		}
		return false;
	}
	

	/**
	 * 按当前模式重发行情请求
	 */
	public final boolean requestResendQuote() {
		boolean sent = false;
		System.out.println("-----JQuoteDataProcess.requestResendQuote(PhoneSymbolEx[])-----");
		switch (currentMode & 0xff00) {
			case 28672:
				sent = taxisModule.requestSelection(stockCodes);
				break;
			case 33792:
				sent = requestTrendData();
				break;
			case 34816:
				if (!taxisModule.historical && !taxisModule.fromRanking) {
					taxisModule.historical = false;
					taxisModule.blockMode = false;
					sent = requestBoardPage();
				}
				break;
			case 35072:
				sent = requestKLinePage(KLineParams.period, cacheModule.period);
				break;
			case 36608:
				sent = requestTickData();
				break;
			default:
				return sent;
		}
		if (!sent) {
			ActivityRelay.sendCode(87);
		}
		return true;
	}
	
	
	/**
	 * 点击左侧面板时，请求商品排行
	 */
	public final boolean onQuoteTaxis(int taxisIndex) {
		System.out.println("------JQuoteDataProcess.onQuoteTaxis()---------");
		if (taxisModule != null && taxisModule.blockMode) {
			taxisModule.reset();
		}
		selectedIndex = taxisIndex;
		SMenu node = boardMenus[taxisIndex];
		currentMarket = (byte) node.boardId;
		selectedMenu = node;
		if (selectedMenu.boardId == 1) {
			currentMarketId = selectedMenu.subMenuId;
		} else {
			currentMarketId = selectedMenu.smallMarketId;
		}
		byte state = MarketTimeTable.getInstance().findMarket(currentMarketId).openState();
		if (taxisModule != null) {
			taxisModule.setMarketState(state);
		}
		requestUpdatePush(null);
		currentMode = 34816;
		taxisModule.pageType = 1;
		boolean sent;
		if (taxisModule != null && taxisModule.blockMode) {
			currentBlockId = node.subMenuId;
			taxisModule.historical = true;
			taxisModule.cells = null;
			taxisModule.resetPages();
			byte market = currentMarket;
			short blockId = currentBlockId;
			byte sortType = (byte) taxisModule.sortType;
			byte sortReverse = taxisModule.sortOrder;
			int pageIndex = taxisModule.pageIndex;
			sent = requestSymbolReport(market, blockId, sortType, sortReverse, ViewConfig.pageRows * pageIndex, ViewConfig.requestRows);
		} else {
			sent = requestSymbolList(node.subMenuId, currentMarket,
					taxisModule.pageIndex * ViewConfig.pageRows + taxisModule.pageOffset, ViewConfig.requestRows);
		}
		return sent;
	}
	

	/**
	 * 切换到自选列表
	 */
	public final boolean resetPage(boolean needclear) {
		currentMode = 28672;
		requestUpdatePush(null);
		if (taxisModule != null) {
			taxisModule.historical = false;
			taxisModule.pageType = 0;
		}
		if (taxisModule == null) {
			taxisModule = new QuoteDataTable(this);
			taxisModule.pageIndex = 0;
		}
		pendingReset = false;
		if (needclear) {
			ActivityRelay.sendCode(86);
			taxisModule.clearData();
		}
		QuoteDataTable table = taxisModule;
		if (needclear) {
			table.pageIndex = 0;
			table.pageMoved = false;
		} else {
			int size = table.host.stockCodes.size();
			// 当前页已无数据时回退一页
			if (size - ViewConfig.pageRows * table.pageIndex <= 0) {
				table.pageIndex--;
				if (table.pageIndex < 0) {
					table.pageIndex = 0;
					if (size == 0) {
						table.rows = null;
						table.cells = null;
					}
				} else if (table.pageMoved) {
					table.pageMoved = false;
				}
			}
		}
		taxisModule.requestSelection(stockCodes);
		return true;
	}
	
	
	/**
	 * 处理认证数据：保存、解析登录信息、选择服务器并登录行情
	 */
	public final boolean processAuth(byte[] data, JQuoteAuthHead head) {
		System.out.println("process auth...");
		int compress;
		int originalLength;
		if (head == null) {
			TradeSettings.quoteApp.authStore.load();
			compress = TradeSettings.quoteApp.authStore.compress;
			originalLength = TradeSettings.quoteApp.authStore.originalLength;
			data = TradeSettings.quoteApp.authStore.authData;
		} else {
			compress = head.compressFlag;
			originalLength = head.unpackedLength;
			AuthInfoStore authStore = TradeSettings.quoteApp.authStore;
			String aryAuthInfo = QuoteApp.encode(data);
			SharedPreferences.Editor editor = authStore.owner.context.getSharedPreferences(authStore.prefsName, 0).edit();
			editor.putString("aryAuthInfo", aryAuthInfo);
			editor.putInt("iCompress", compress);
			editor.putInt("iOrgLen", originalLength);
			authStore.compress = compress;
			authStore.originalLength = originalLength;
			editor.commit();
		}
		TradeSettings.quoteApp.authStore.authData = null;
		AuthPacket auth = new AuthPacket(1);
		byte[] dataOrg = AuthPacket.copyBytes(data, data.length);
		if ((compress & 0xf) > 0) {
			dataOrg = DataUtils.decompressBytes(dataOrg, originalLength);
		}
		auth.parse(dataOrg);
		System.out.println("--------\u54cd\u5e94\u8ba4\u8bc1\u5305---------");
		loginInfo = new LoginInfo();
		loginInfo.parseFields(auth.loginFields);
		upgradeAddress = loginInfo.upgradeAddress;
		minVersion = loginInfo.minVersion;
		orgName = loginInfo.orgName;
		orgCode = String.valueOf(loginInfo.org);
		TradeSettings.minVersion = loginInfo.minVersion;
		TradeSettings.upgradeAddress = loginInfo.upgradeAddress;
		ServerEntry[] serverEntries = auth.servers;
		collectTradeServers(serverEntries);
		ServerEntry current = pickQtServer(serverEntries);
		boolean result;
		if (current == null) {
			ActivityRelay.sendText("\u5f53\u524d\u7ebf\u4e0a\u670d\u52a1\u5668\u5747\u4e0d\u80fd\u63d0\u4f9b\u60a8\u7684\u6570\u636e\u670d\u52a1\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002",
					85);
			result = false;
		} else {
			if (auth.marketData != null) {
				AuthPacket marketPack = new AuthPacket(3);
				marketPack.parse(auth.marketData);
				marketList = marketPack.readList();
			}
			if (head != null) {
				ActivityRelay.sendText("\u6b63\u5728\u5904\u7406\u81ea\u9009\u6570\u636e...", 1365);
			}
			if (auth.stockListFile != null) {
				loadStockList(auth.stockListFile);
			}
			if (auth.userInfo != null) {
				authName = auth.userInfo.name;
				extraText = auth.userInfo.extra;
			}
			TradeSettings.tradeToken = loginInfo.tradePwd;
			applyServer(current);
			TradeSettings.quoteApp.rightStore.rightInfo = auth.userRight;
			TradeSettings.quoteApp.rightStore.save();
			applyCodeFlags(auth.userRight.functionRights);
			// 服务器版本高于本地版本时提示升级
			if (!JMain.version.equals(loginInfo.version) && !loginInfo.version.equals("")
					? DataUtils.isGreater(loginInfo.version, JMain.version) : false) {
				ActivityRelay.sendText("\u60a8\u7684\u7684\u7248\u672c\u8fc7\u4f4e\uff0c\u5fc5\u987b\u8fdb\u884c\u5347\u7ea7\uff0c\u7ed9\u60a8\u5e26\u6765\u4e0d\u4fbf\u5c3d\u8bf7\u8c05\u89e3\uff01\n\u5347\u7ea7\u5730\u5740:\n"
						+ upgradeAddress, 2);
				result = true;
			} else {
				if (TradeSettings.secureEnabled) {
					TradeSettings.quoteApp.userSettings.protocolMode = 0;
				} else {
					TradeSettings.quoteApp.userSettings.protocolMode = 1;
				}
				TradeSettings.quoteApp.userSettings.save();
				TradeSettings.quoteApp.rightStore.rightInfo = auth.userRight;
				TradeSettings.quoteApp.rightStore.save();
				if (TradeSettings.showServerSelect && qtServers.length > 1) {
					ActivityRelay.sendCode(3);
					result = true;
				} else {
					ActivityRelay.sendText(current.name, 49);
					sendLogin(auth.userRight, 0);
					result = true;
				}
			}
		}
		return result;
	}
	

	/**
	 * 更新推送的商品列表
	 */
	public final boolean pushUpdateAll(Symbol[] symbols, int pushType) {
		RequestDynamicData req = new RequestDynamicData();
		req.head = new ClientHead();
		int length;
		if (symbols != null) {
			length = symbols.length;
		} else {
			length = 0;
		}
		req.items = new DynamicData[length];
		for (int i = 0; i < length; i++) {
			req.items[i] = new DynamicData();
			req.items[i].symbol.copyFrom(symbols[i]);
			req.items[i].pushType = (byte) pushType;
		}
		req.head.dataLength = length * 20 + 15;
		req.head.body.requestType = 202;
		req.head.body.connectionId = sessionId;
		return TradeSettings.secureEnabled ? sendPacket(req) : true;
	}
	
	
	/**
	 * 将当前商品加入自选
	 */
	public final void addFavorite() {
		try {
			if (!TradeSettings.connected) {
				ActivityRelay.setText("\u64cd\u4f5c\u5931\u8d25\uff0c\u7cfb\u7edf\u6b63\u5728\u91cd\u8fde\u8bf7\u7a0d\u5019\u64cd\u4f5c...");
			} else {
				int ret = -1;
				if ((currentMode & 0xff00) != 28672) {
					PhoneSymbol symbol = new PhoneSymbol();
					symbol.copyFrom(currentItem());
					int size = stockCodes.size();
					if (size > 49) {
						ActivityRelay.setText(describeResult(6));
						return;
					}
					int i = 0;
					while (true) {
						if (i >= size) {
							ret = 0;
						} else {
							if (!symbol.sameHead((PhoneSymbol) stockCodes.elementAt(i))) {
								i++;
								continue;
							}
							ret = 1;
						}
						if (ret == 0) {
							stockCodes.addElement(symbol);
							hasPendingChanges = true;
						}
						break;
					}
				}
				sendStockList();
				ActivityRelay.setText(describeResult(ret));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 打开指定周期的K线
	 */
	public final boolean openKLine(int period) {
		boolean result = false;
		KLineParams.period = period;
		if (currentStock == null && currentItem() == null) {
			ActivityRelay.sendCode(87);
		} else {
			currentMode = 35072;
			if (cacheModule == null) {
				cacheModule = new CacheModule(this);
			}
			cacheModule.init();
			int mode = CacheModule.modeFor(period);
			if ((0xff00 & mode) == 35072) {
				currentMode = mode;
				result = requestResendQuote();
			}
		}
		return result;
	}
	
	
	/**
	 * 自选上移
	 */
	public final void moveFavoriteUp() {
		int ret = -2;
		if ((currentMode & 0xff00) == 28672) {
			PhoneSymbol symbol = currentItem();
			if (symbol != null) {
				int size = stockCodes.size();
				if (size < 2) {
					return;
				}
				int index = 0;
				while (true) {
					if (index >= size) {
						index = -1;
						break;
					}
					if (symbol.sameHead((PhoneSymbol) stockCodes.elementAt(index))) {
						break;
					}
					index++;
				}
				if (index > 0) {
					Vector vector = new Vector<>();
					PhoneSymbol current = (PhoneSymbol) stockCodes.elementAt(index);
					PhoneSymbol previous = (PhoneSymbol) stockCodes.elementAt(index - 1);
					for (int i = 0; i < size; i++) {
						if (i == index - 1) {
							vector.addElement(current);
						} else if (i == index) {
							vector.addElement(previous);
						} else {
							vector.addElement(stockCodes.elementAt(i));
						}
					}
					stockCodes.removeAllElements();
					int newSize = vector.size();
					for (int i = 0; i < newSize; i++) {
						stockCodes.addElement(vector.elementAt(i));
					}
					vector.removeAllElements();
					hasPendingChanges = true;
					sendStockList();
					int row = taxisModule.highlightRow;
					taxisModule.highlightRow = row - 1;
					if (taxisModule.highlightRow == 0) {
						taxisModule.highlightRow = ViewConfig.pageRows;
						taxisModule.pageIndex--;
						if (taxisModule.pageIndex < 0) {
							taxisModule.pageIndex = 0;
							taxisModule.highlightRow = taxisModule.highlightRow - taxisModule.pageOffset;
							taxisModule.pageOffset = 0;
						}
						resetPage(false);
						return;
					}
					taxisModule.updateSelection(stockCodes);
					return;
				}
				ret = 3;
			}
		}
		ActivityRelay.setText(describeResult(ret));
	}
	
	
	/**
	 * 选中按代码查询到的商品并按当前模式请求数据
	 */
	public final void selectCode(int index) {
		currentStock = null;
		currentStock = new PhoneSymbol();
		currentStock.copyFrom(foundSymbols[index]);
		// The list and its highlighted row stand for the symbol found, as currentItem reads them.
		taxisModule.cells = new FuturesNowData[] { new FuturesNowData() };
		taxisModule.cells[0].base.copyFrom(currentStock);
		taxisModule.rows = new PhoneSymbol[] { taxisModule.cells[0].base };
		taxisModule.highlightRow = 1;
		if ((currentMode & 0xff00) == 35072) {
			currentMode = 35072;
			if (cacheModule == null) {
				cacheModule = new CacheModule(this);
			}
			cacheModule.init();
		} else if ((currentMode & 0xff00) == 36608) {
			currentMode = 36608;
			tickModule = new QuoteTable(this);
			tickModule.setSymbol(currentStock);
		} else {
			currentMode = 33792;
			if (trendModule == null) {
				trendModule = new TrendCache(this);
			}
			trendModule.init();
		}
		requestResendQuote();
		int length = foundSymbols.length;
		for (int i = 0; i < length; i++) {
			foundSymbols[i] = null;
		}
		foundSymbols = null;
	}
	
	
	/**
	 * 自选下移
	 */
	public final void moveFavoriteDown() {
		int ret = -2;
		if ((currentMode & 0xff00) == 28672) {
			PhoneSymbol symbol = currentItem();
			if (symbol != null) {
				int size = stockCodes.size();
				if (size < 2) {
					return;
				}
				int index = 0;
				while (true) {
					if (index >= size) {
						index = -1;
						break;
					}
					if (symbol.sameHead((PhoneSymbol) stockCodes.elementAt(index))) {
						break;
					}
					index++;
				}
				if (size > 1 && index >= 0 && index != size - 1) {
					Vector vector = new Vector<>();
					PhoneSymbol current = (PhoneSymbol) stockCodes.elementAt(index);
					PhoneSymbol next = (PhoneSymbol) stockCodes.elementAt(index + 1);
					for (int i = 0; i < size; i++) {
						if (i == index) {
							vector.addElement(next);
						} else if (i == index + 1) {
							vector.addElement(current);
						} else {
							vector.addElement(stockCodes.elementAt(i));
						}
					}
					stockCodes.removeAllElements();
					int newSize = vector.size();
					for (int i = 0; i < newSize; i++) {
						stockCodes.addElement(vector.elementAt(i));
					}
					vector.removeAllElements();
					hasPendingChanges = true;
					sendStockList();
					int row = taxisModule.highlightRow;
					taxisModule.highlightRow = row + 1;
					if (taxisModule.highlightRow == ViewConfig.pageRows + 1 && newSize > ViewConfig.pageRows) {
						taxisModule.pageIndex++;
						taxisModule.highlightRow = 1;
						resetPage(false);
						return;
					}
					taxisModule.updateSelection(stockCodes);
					return;
				}
				ret = 4;
			}
		}
		ActivityRelay.setText(describeResult(ret));
	}
	
	
	/**
	 * 切换到分时
	 */
	public final void openTrend() {
		if (currentItem() != null) {
			currentMode = 33792;
			if (trendModule == null) {
				trendModule = new TrendCache(this);
			}
			trendModule.init();
		}
	}
	
	
	/**
	 * 组装当前商品的行情显示数据
	 */
	public final PriceData buildCurrentQuote() {
		PriceData result = null;
		String offerPrice = null;
		synchronized (this) {
			currentItem();
			PriceData info = new PriceData();
			FuturesNowData now = new FuturesNowData();
			if (taxisModule.cells != null) {
				now.copyFrom(taxisModule.cells[taxisModule.highlightRow - 1]);
				if (!currentStock.head.isSameSymbol(now.base.head)) {
					switch (currentMode & 0xff00) {
						case 33792:
						case 35072:
							now.copyFrom(selectedQuote);
							break;
						case 36608: {
							now.base.copyFrom(currentStock);
							requestTradeQuote(DataUtils.bytesToTrimmedString(currentStock.symbolCode));
							break;
						}
						default:
							break;
					}
				}
				if (futuresCache == null) {
					futuresCache = new FuturesNowData();
				}
				futuresCache.copyFrom(now);
				if (lastSymbol == null) {
					lastSymbol = new PhoneSymbol();
				}
				lastSymbol.copyFrom(futuresCache.base);
				byte digit = now.base.digits;
				info.name = DataUtils.decodeChars(now.base.symbolName);
				if (!"".endsWith(info.name)) {
					info.contractCode = new String(now.base.head.code);
					info.code = new String(now.base.symbolCode);
					if (info.code != null) {
						info.code = info.code.trim();
					}
					info.last = DataUtils.formatFloat(now.latestPrice, digit);
					String bidPrice;
					if (now.buyCount > 0) {
						bidPrice = DataUtils.formatFloat(now.buyVolPrices[0].price, digit);
						info.bidVol = String.valueOf(now.buyVolPrices[0].volume);
					} else {
						bidPrice = null;
					}
					if (now.sellCount > 0) {
						offerPrice = DataUtils.formatFloat(now.sellVolPrices[0].price, digit);
						info.askVol = String.valueOf(now.sellVolPrices[0].volume);
					}
					String bidText = bidPrice == null ? "-" : bidPrice;
					String askText = offerPrice == null ? "-" : offerPrice;
					StringBuffer sb = new StringBuffer();
					float lastPrice = now.latestPrice;
					float preSettle = now.prevSettlement;
					float change = lastPrice - preSettle;
					String increase = preSettle != 0.0F && lastPrice != 0.0F ? DataUtils.formatFloat(change, digit) : "0";
					sb.delete(0, sb.length());
					sb.append(DataUtils.formatFloat(change * 100.0F / preSettle, 2));
					if (preSettle == 0.0F || lastPrice == 0.0F) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					String increaseRatio = sb.toString();
					String position = String.valueOf(now.totalHolding);
					String prevSettleText = DataUtils.formatFloat(preSettle, digit);
					String positionIncrement = String.valueOf(now.totalHolding - now.prevHolding);
					info.bid = bidText;
					info.ask = askText;
					int market = mapMarketCode(now.base.head.marketId);
					info.futuresMarket = String.valueOf(now.base.head.marketId);
					info.market = String.valueOf(market);
					info.change = increase;
					info.changeRate = increaseRatio;
					info.futuresPos = position;
					info.prevSettle = prevSettleText;
					info.positionChange = positionIncrement;
					result = info;
				}
			}
			return result;
		}
	}
	
	
	public final boolean requestBoardPage() {
		currentPage = taxisModule.pageIndex;
		return requestSymbolList(currentBlockId, currentMarket, currentPage * ViewConfig.pageRows + taxisModule.pageOffset, ViewConfig.requestRows);
	}
	
	
	/**
	 * 请求当前商品的分时数据
	 */
	public final boolean requestTrendData() {
		boolean result = false;
		System.out.println("------JQuoteDataProcess.requestTrendData()-------");
		if (forceRefresh) {
			trendModule.checkExpiry();
			trendModule.init();
		}
		if (forceRefresh || !trendModule.processTrendCache(currentStock)) {
			MarketInfoResponse market = MarketTimeTable.instance.findMarket(currentStock.head.marketId);
			if (market == null) {
				if (taxisModule.pageType == 0) {
					currentMode = 34816;
				} else if (taxisModule.pageType == 1) {
					currentMode = 28672;
				}
			} else {
				byte sectionCount = market.sessionCount;
				short endTime = market.sessions[sectionCount - 1].closeTime;
				short startTime = market.sessions[0].openTime;
				result = requestTrendNewServer(currentStock, startTime, endTime, 0);
			}
		}
		return result;
	}
	
	
	/**
	 * 请求分笔成交
	 */
	public final boolean requestTickData() {
		if (currentStock == null || (currentMode & 0xff00) == 34816 || (currentMode & 0xff00) == 28672) {
			currentItem();
		}
		boolean result;
		if (currentStock == null) {
			ActivityRelay.sendCode(87);
			result = false;
		} else {
			PhoneSymbol stock = currentStock;
			int pageSize = ViewConfig.requestRows + 1;
			if (tickModule == null) {
				tickModule = new QuoteTable(this);
			}
			tickModule.reset();
			tickModule.reload();
			tickModule.ready = false;
			if (stock == null) {
				stock = currentItem();
			}
			currentMode = 36608;
			MarketInfoResponse market = MarketTimeTable.instance.findMarket(stock.head.marketId);
			TrendCallback times = TrendTime.sessionFor(Clock.now, market);
			DateTime currentDate = new DateTime();
			TrendTime.fillDate(times.nowTime, currentDate);
			if (times.openTime > times.nowTime) {
				result = false;
			} else {
				RequestTick tick = new RequestTick();
				tick.clientHead = new ClientHead();
				tick.tickBody = new RequestSymbolTick();
				tick.clientHead.body.requestType = 151;
				tick.clientHead.dataLength = 43;
				tick.clientHead.body.connectionId = sessionId;
				tick.tickBody.head = new Symbol();
				tick.tickBody.head.copyFrom(stock.head);
				short endTime = market.sessions[market.sessions.length - 1].closeTime;
				tick.tickBody.timeType = 2;
				tick.tickBody.startMinute = endTime;
				tick.tickBody.endMinute = (short) pageSize;
				tick.tickBody.specificDay = currentDate.toInt();
				if (TrendTime.isFullSession(Clock.now, market)) {
					isTrendFull = true;
				} else {
					isTrendFull = false;
				}
				tick.tickBody.addPush = 3;
				System.out.println("----JQuoteDataProcess.requestTickNewServer()----");
				System.out.println("----\u8bf7\u6c42\u5206\u7b14\u6210\u4ea4----");
				System.out.println(tick.toString());
				result = TradeSettings.secureEnabled ? sendPacket(tick) : true;
			}
		}
		return result;
	}
	
	
	public final boolean refreshSymbolQuote() {
		Symbol symbol = new Symbol();
		symbol.copyFrom(currentStock.head);
		System.out.println("--------\u4ea4\u6613\uff1a\u5237\u65b0\u6307\u5b9a\u5546\u54c1\u884c\u60c5----------");
		System.out.println("--------\n" + symbol + "\n----------\n");
		if (TradeSettings.secureEnabled) {
			Symbol[] symbols = {new Symbol()};
			symbols[0].copyFrom(symbol);
			pushUpdateAll(symbols, 1);
		}
		return true;
	}
	
	
	/**
	 * 保存自选列表：本地存储或上传服务器
	 */
	public final boolean sendStockList() {
		if (hasPendingChanges) {
			StockListRequest req = new StockListRequest();
			req.head = new ClientHead();
			int len = stockCodes.size();
			PhoneSymbol[] stocks = new PhoneSymbol[len];
			for (int i = 0; i < len; i++) {
				PhoneSymbol stock = (PhoneSymbol) stockCodes.elementAt(i);
				stocks[i] = new PhoneSymbol();
				stocks[i].copyFrom(stock);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(baos);
			for (PhoneSymbol stock : stocks) {
				stock.write(output);
			}
			if (TradeSettings.quoteApp.userSettings.storageMode == 1) {
				TradeSettings.quoteApp.localStocks.save(baos.toByteArray(), len);
				return true;
			}
			byte[] bytes = DataUtils.toUtf8Bytes(DataCodec.encodeBytes(baos.toByteArray()));
			int strlen = bytes.length;
			req.data = new byte[strlen];
			System.arraycopy(bytes, 0, req.data, 0, strlen);
			req.length = strlen + 1;
			req.head.dataLength = req.length + 6 + 15;
			req.head.body.requestType = 400;
			req.head.body.connectionId = sessionId;
			return TradeSettings.secureEnabled ? sendPacket(req) : true;
		}
		return false;
	}
	
	
	/**
	 * 退出交易模式并刷新当前页面
	 */
	public final void resetState() {
		TradeSettings.tradeMode = false;
		requestUpdatePush(null);
		switch (currentMode & 0xff00) {
			case 28672:
			case 34816: {
				requestRefurbish(true);
				break;
			}
			default: {
				requestRefurbish(false);
				break;
			}
		}
		futuresCache = null;
		lastSymbol = null;
	}
	
	
	/**
	 * 得到查询结果的名称列表，格式：名称(代码)
	 */
	public final String[] buildCodeNames() {
		int len = foundSymbols.length;
		String[] codeNameStrs = new String[len];
		for (int i = 0; i < len; i++) {
			codeNameStrs[i] = new StringBuilder(String.valueOf(DataUtils.decodeChars(foundSymbols[i].symbolName).trim())).append("(")
					.append(DataUtils.bytesToTrimmedString(foundSymbols[i].symbolCode).trim()).append(")").toString();
		}
		return codeNameStrs;
	}
	

	public final void requestNews() {
		currentMode = 28928;
		if (newsModule == null) {
			newsModule = new NewsModule(this);
		}
		if (newsModule.items.size() <= 0) {
			requestNewsPage(true, 50, 0, 20);
		}
	}
	
	
	/**
	 * 取消心跳定时器
	 */
	public final void cancelTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				timerTask = null;
			}
			return;
		}
	}
	

	/**
	 * 按当前模式同步推送
	 */
	public final boolean processUpdate() {
		System.out.println("----JQuoteDataProcess.processUpdate()----");
		if (TradeSettings.tradeMode) {
			System.out.println("----\u4ea4\u6613\u540c\u6b65----");
			if (lastSymbol != null) {
				requestUpdatePush(lastSymbol.head);
			} else {
				requestUpdatePush(null);
			}
		} else {
			switch (currentMode & 0xff00) {
				case 28672:
				case 34816: {
					System.out.println("----\u677f\u5757\u540c\u6b65\u63a8\u9001----");
					PhoneSymbol[] symbols = taxisModule.rows;
					System.out.println("----JQuoteDataProcess.requestUpdateAllPush(PhoneSymbolEx[])----");
					if (TradeSettings.secureEnabled) {
						pushUpdateAll(QuoteDataTable.toQuoteRecords(symbols), 9);
					}
					break;
				}
				case 28928: {
					System.out.println("----\u884c\u60c5\u65b0\u95fb\u540c\u6b65\u63a8\u9001----");
					requestUpdatePush(null);
					break;
				}
				case 33792:
				case 35072:
				case 36608: {
					System.out.println("----\u5206\u65f6\u8d70\u52bf\u540c\u6b65\u63a8\u9001----");
					if (currentStock != null) {
						requestUpdatePush(currentStock.head);
						break;
					}
					requestUpdatePush(null);
					break;
				}
				default: {
					requestUpdatePush(null);
					break;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * 回到自选列表首页
	 */
	public final void resetToHome() {
		currentMode = 28672;
		if (taxisModule != null) {
			taxisModule.rows = null;
			taxisModule.cells = null;
		}
		resetPage(false);
	}
	
	
	/**
	 * 根据排序字段取得排序方式
	 */
	public final int getListKind() {
		int listKind = 1;
		switch (taxisModule != null ? taxisModule.viewMode : -1) {
			case 1:
			case 4:
			case 6:
			case 7:
				listKind = 2;
				break;
			case 2:
				listKind = 3;
				break;
			case 3:
			case 10:
				listKind = 4;
				break;
			case 8888:
				listKind = 0;
				break;
			default:
				break;
		}
		return listKind;
	}
	

	/**
	 * 将当前页面数据写入缓存
	 */
	public final void pushCacheUpdate() {
		try {
			int i = 0;
			switch (currentMode & 0xff00) {
				case 28672: {
					QuoteDataTable table = taxisModule;
					if (table.rows != null) {
						int length = table.rows.length;
						for (; i < length; i++) {
							QuoteStore.instance.updateSymbol(table.rows[i], table.cells[i]);
						}
					}
					startCleanTimer();
					break;
				}
				case 33792:
					trendModule.saveCache();
					startCleanTimer();
					break;
				case 34816: {
					QuoteDataTable table = taxisModule;
					int nextPage = table.pageIndex + 1;
					if (nextPage <= 5 && ViewConfig.pageRows >= ViewConfig.requestRows && table.pageOffset <= 0 && table.rows != null) {
						int length = table.rows.length;
						Symbol[] symbols = new Symbol[length];
						for (; i < length; i++) {
							QuoteStore.instance.updateSymbol(table.rows[i], table.cells[i]);
							symbols[i] = new Symbol();
							symbols[i].copyFrom(table.rows[i].head);
						}
						if (table.historical) {
							QuoteStore.instance.storeReport(table.host.currentMarketId, symbols, table.pageIndex, table.totalCount, table.sortType, table.sortOrder);
						} else if (!table.fromRanking) {
							QuoteStore.instance.taxisCache.storePage(table.host.currentMarketId, symbols, table.pageIndex, table.totalCount, ViewConfig.pageRows);
						}
					}
					startCleanTimer();
					break;
				}
				case 35072:
					cacheModule.cacheData();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 清空各模块缓存
	 */
	public final void refreshAll() {
		if (trendModule != null) {
			trendModule.checkExpiry();
		}
		if (taxisModule != null) {
			taxisModule.clearCache();
		}
		if ((currentMode & 0xff00) == 36608 && tickModule != null) {
			tickModule.checkExpiry();
		}
	}
	
}
