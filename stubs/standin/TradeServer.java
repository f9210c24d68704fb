package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.InflaterInputStream;

/**
 * STAND-IN for the trade server the app trades against (the real one cannot be had here). It
 * listens on 127.0.0.1 at the TD port of servers.txt and speaks the app's trade protocol as the
 * app's own code writes and reads it:
 * <ul>
 * <li>a frame is a 32-byte big-endian header (check flag, request type, body length, plain
 * length, packet id, encrypt flag, compress flag, encoding, version, three ints) and a body;</li>
 * <li>a request body is zlib-compressed after the app's XOR/nibble transform; the stand-in undoes
 * both. Replies go out plain (encrypt and compress flags 0), with the request's type;</li>
 * <li>a body is a token table: field count, record count, the field names, then the values row
 * by row, each token followed by 0x01;</li>
 * <li>an error reply has error_no (a non-zero integer) and error_info.</li>
 * </ul>
 * Accounts come from trade-accounts.txt and products from trade-products.txt. Prices move by
 * ticks every second; market orders fill at the moving price, limit opens fill when the price
 * reaches them, stop loss and take profit close holdings when touched, and every order changes
 * holdings, funds, entrusts and deals. Passwords are compared as the lower-case hex MD5 the app
 * sends (com.util.PasswordEncoder).
 * Tests call TradeServer.start(new File("stubs")); alone: java -cp target/test-classes standin.TradeServer [folder]
 */
public final class TradeServer extends Listener {
	private static TradeServer running = null;

	private static final byte[] XOR_KEY = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x08 };

	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Product> products = new LinkedHashMap<>();
	/** session number -> account */
	private final Map<String, Account> sessions = new HashMap<>();
	private final Random random = new Random(7);
	private final Thread ticker;
	private final java.util.Set<Socket> clients = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
	private int nextSession = 5000;
	private int nextEntrust = 1;
	private int nextHold = 1;
	private int nextDeal = 1;

	static final class Product {
		String code;
		String name;
		BigDecimal lastClose;
		BigDecimal tick;
		int scale;
		int unit;
		BigDecimal marginPct;
		BigDecimal chargePct;
		int minLots;
		int maxLots;
		int maxHold;
		int spreadTicks;
		BigDecimal price;

		BigDecimal up() {
			return lastClose.multiply(new BigDecimal("1.1")).setScale(scale, RoundingMode.DOWN);
		}

		BigDecimal down() {
			return lastClose.multiply(new BigDecimal("0.9")).setScale(scale, RoundingMode.UP);
		}

		/** the price a buyer pays */
		BigDecimal ask() {
			return price.add(tick.multiply(BigDecimal.valueOf(spreadTicks)));
		}

		/** the price a seller gets */
		BigDecimal bid() {
			return price;
		}
	}

	static final class Account {
		String id;
		String password;
		String identity;
		String status;
		String otherId;
		String otherName;
		String name;
		BigDecimal firstBalance;
		BigDecimal balance;
		BigDecimal closedProfit = BigDecimal.ZERO;
		BigDecimal fees = BigDecimal.ZERO;
		final List<Hold> holds = new ArrayList<>();
		final List<Entrust> entrusts = new ArrayList<>();
		final List<Deal> deals = new ArrayList<>();
	}

	static final class Hold {
		int id;
		Product product;
		String bs;
		int openAmount;
		int amount;
		BigDecimal openPrice;
		BigDecimal stopLoss = BigDecimal.ZERO;
		BigDecimal stopProfit = BigDecimal.ZERO;
		BigDecimal margin;
		String time;
	}

	static final class Entrust {
		int no;
		Product product;
		String bs;
		int amount;
		int dealt;
		BigDecimal price;
		BigDecimal stopLoss = BigDecimal.ZERO;
		BigDecimal stopProfit = BigDecimal.ZERO;
		BigDecimal frozeMargin = BigDecimal.ZERO;
		BigDecimal frozeFee = BigDecimal.ZERO;
		/** 1 entrusted, 5 cancelled, 7 dealt */
		int status;
		/** 1 market, 2 limit */
		int orderType;
		int eoFlag;
		int holdId;
		String time;
	}

	static final class Deal {
		int no;
		Product product;
		String bs;
		int amount;
		BigDecimal price;
		BigDecimal profit;
		BigDecimal charge;
		int entrustNo;
		int holdId;
		int eoFlag;
		int tradeType;
		String time;
	}

	/** One request or reply: field names and rows of values. */
	static final class Table {
		final List<String> names = new ArrayList<>();
		final List<List<String>> rows = new ArrayList<>();

		String get(String name) {
			int i = names.indexOf(name);
			return i < 0 || rows.isEmpty() ? "" : rows.get(0).get(i);
		}
	}

	private TradeServer(int port, File dir) throws IOException {
		super(port);
		load(dir);
		ticker = new Thread(this::tick, "TradeServer prices");
		ticker.setDaemon(true);
		ticker.start();
	}

	/** Starts the trade stand-in once, on the TD port of servers.txt; later calls find it running. */
	public static synchronized void start(File dir) throws IOException {
		if (running != null) {
			return;
		}
		int port = -1;
		for (String line : Files.readAllLines(new File(dir, "servers.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] s = line.trim().split("\\s+");
			if (s.length >= 2 && s[0].equals("TD")) {
				port = Integer.parseInt(s[1]);
				break;
			}
		}
		if (port < 0) {
			throw new IOException("no TD line in servers.txt");
		}
		running = new TradeServer(port, dir);
		// Test runners may load this class once per class loader; any of them can stop this one.
		System.getProperties().put(STOP_HOOK, (Runnable) TradeServer::stopQuietly);
	}

	private static final String STOP_HOOK = "standin.TradeServer.stop";

	private static void stopQuietly() {
		try {
			stop();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Stops listening and drops every connected client. */
	public static synchronized void stop() throws IOException {
		Object hook = System.getProperties().get(STOP_HOOK);
		if (running == null && hook instanceof Runnable) {
			System.getProperties().remove(STOP_HOOK);
			((Runnable) hook).run();
		}
		if (running != null) {
			running.ticker.interrupt();
			running.close();
			synchronized (running.clients) {
				for (Socket s : running.clients) {
					s.close();
				}
			}
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs"));
		System.out.println("trade stand-in running; stop with Ctrl-C");
		Thread.currentThread().join();
	}

	private void load(File dir) throws IOException {
		for (String line : Files.readAllLines(new File(dir, "trade-accounts.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] s = line.trim().split("\\s+", 8);
			Account a = new Account();
			a.id = s[0];
			a.password = md5(s[1]);
			a.identity = s[2];
			a.status = s[3];
			a.firstBalance = new BigDecimal(s[4]);
			a.balance = a.firstBalance;
			a.otherId = s[5];
			a.otherName = s[6];
			a.name = s[7];
			accounts.put(a.id, a);
		}
		for (String line : Files.readAllLines(new File(dir, "trade-products.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] s = line.trim().split("\\s+", 11);
			Product p = new Product();
			p.code = s[0];
			p.tick = new BigDecimal(s[2]);
			p.scale = Math.max(0, p.tick.stripTrailingZeros().scale());
			p.lastClose = new BigDecimal(s[1]).setScale(p.scale, RoundingMode.HALF_UP);
			p.unit = Integer.parseInt(s[3]);
			p.marginPct = new BigDecimal(s[4]);
			p.chargePct = new BigDecimal(s[5]);
			p.minLots = Integer.parseInt(s[6]);
			p.maxLots = Integer.parseInt(s[7]);
			p.maxHold = Integer.parseInt(s[8]);
			p.spreadTicks = Integer.parseInt(s[9]);
			p.name = s[10];
			p.price = p.lastClose;
			products.put(p.code, p);
		}
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ wire

	@Override
	void serve(Socket client) throws IOException {
		clients.add(client);
		try {
			talk(client);
		} finally {
			clients.remove(client);
		}
	}

	private void talk(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		while (true) {
			short type;
			byte[] body;
			byte encrypt;
			byte compress;
			int plainLength;
			try {
				in.readShort();
				type = in.readShort();
				int length = in.readInt();
				plainLength = in.readInt();
				in.readInt();
				encrypt = in.readByte();
				compress = in.readByte();
				in.readByte();
				in.readByte();
				in.readInt();
				in.readInt();
				in.readInt();
				body = new byte[length];
				in.readFully(body);
			} catch (EOFException e) {
				return;
			}
			if (compress == 1) {
				body = inflate(body, plainLength);
			}
			if (encrypt == 1 || encrypt == 3) {
				untransform(body);
			}
			Table request = parse(new String(body, StandardCharsets.UTF_8));
			Table reply;
			synchronized (this) {
				reply = handle(type, request);
			}
			byte[] text = format(reply).getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream f = new DataOutputStream(frame);
			f.writeShort(8996);
			f.writeShort(type);
			f.writeInt(text.length);
			f.writeInt(text.length);
			f.writeInt(0);
			f.writeByte(0);
			f.writeByte(0);
			f.writeByte(0);
			f.writeByte(1);
			f.writeInt(0);
			f.writeInt(0);
			f.writeInt(1);
			f.write(text);
			out.write(frame.toByteArray());
			out.flush();
		}
	}

	private static byte[] inflate(byte[] data, int plainLength) throws IOException {
		try (InputStream z = new InflaterInputStream(new ByteArrayInputStream(data))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(plainLength, 16));
			byte[] buf = new byte[4096];
			int n;
			while ((n = z.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Undoes the app's outgoing transform (XOR with the key, then a nibble swap). */
	private static void untransform(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (((b[i] << 4) & 0xf0) | ((b[i] >> 4) & 0x0f));
		}
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (b[i] ^ XOR_KEY[i % XOR_KEY.length]);
		}
	}

	private static Table parse(String text) {
		List<String> tokens = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == 1) {
				tokens.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		Table t = new Table();
		if (tokens.size() < 2) {
			return t;
		}
		int fields = Integer.parseInt(tokens.get(0).trim());
		int records = Integer.parseInt(tokens.get(1).trim());
		for (int i = 0; i < fields; i++) {
			t.names.add(tokens.get(2 + i));
		}
		for (int r = 0; r < records; r++) {
			List<String> row = new ArrayList<>();
			for (int i = 0; i < fields; i++) {
				int k = 2 + fields + r * fields + i;
				row.add(k < tokens.size() ? tokens.get(k) : "");
			}
			t.rows.add(row);
		}
		return t;
	}

	private static String format(Table t) {
		StringBuilder sb = new StringBuilder();
		sb.append(t.names.size()).append('\u0001').append(t.rows.size()).append('\u0001');
		for (String n : t.names) {
			sb.append(escape(n)).append('\u0001');
		}
		for (List<String> row : t.rows) {
			for (String v : row) {
				sb.append(escape(v)).append('\u0001');
			}
		}
		return sb.toString();
	}

	private static String escape(String v) {
		return v.replace("\\", "\\\\").replace("\u0001", "\\\u0001").replace("|", "\\|");
	}

	private static Table table(String... names) {
		Table t = new Table();
		for (String n : names) {
			t.names.add(n);
		}
		return t;
	}

	private static void row(Table t, Object... values) {
		List<String> r = new ArrayList<>();
		for (Object v : values) {
			r.add(String.valueOf(v));
		}
		t.rows.add(r);
	}

	private static Table error(int no, String info) {
		Table t = table("error_no", "error_info");
		row(t, no, info);
		return t;
	}

	private static Table ok(String info) {
		Table t = table("error_no", "error_info");
		row(t, 0, info);
		return t;
	}

	// ------------------------------------------------------------------ requests

	private Table handle(short type, Table q) {
		switch (type) {
		case 201:
			return login(q);
		case 200: {
			Table t = table("session_no", "account");
			row(t, q.get("session_no"), q.get("account"));
			return t;
		}
		default:
			break;
		}
		Account a = sessions.get(q.get("user_session_id").trim());
		if (a == null || !a.id.equals(q.get("account").trim())) {
			return error(-1, "会话已失效，请重新登录");
		}
		if (type == 202) {
			return changePassword(a, q);
		}
		if (!a.password.equals(q.get("password").trim())) {
			return error(-2, "登录账号或密码错误");
		}
		switch (type) {
		case 506: {
			Table t = table("other_id", "other_name");
			row(t, a.otherId, a.otherName);
			return t;
		}
		case 204:
			return products(q.get("stock_code").trim());
		case 507:
		case 508:
			return quotes(type == 508);
		case 512:
			return newDeals(a, q);
		case 203:
			return funds(a);
		case 301:
			return order(a, q);
		case 302:
			return cancelEntrust(a, q.get("entrust_no").trim());
		case 501:
			return entrusts(a, false);
		case 504:
			return entrusts(a, true);
		case 502:
			return deals(a);
		case 503:
			return holdSummary(a);
		case 505:
			return holds(a);
		case 601:
			return setStops(a, q);
		case 602:
			return cancelStop(a, q);
		case 999:
			return ok("您已成功注销交易登录。");
		default:
			return error(-9999, "不支持的请求：" + type);
		}
	}

	private Table login(Table q) {
		Account a = accounts.get(q.get("account").trim());
		if (a == null || !a.password.equals(q.get("password").trim())) {
			return error(-2, "登录账号或密码错误");
		}
		String session = String.valueOf(nextSession++);
		sessions.put(session, a);
		Table t = table("error_no", "error_info", "session_no", "identity", "change_password", "user_session_id");
		row(t, 0, "登录成功", session, a.identity, 0, session);
		return t;
	}

	private Table changePassword(Account a, Table q) {
		if (!a.password.equals(q.get("password").trim())) {
			return error(-3, "原口令不正确!");
		}
		String next = q.get("new_password").trim();
		if (next.isEmpty()) {
			return error(-3, "新密码不能为空");
		}
		a.password = next;
		return ok("密码修改成功");
	}

	private Table products(String code) {
		Table t = table("stock_code", "stock_name", "trade_unit", "price_minchange", "bail_type", "margin_ratio",
				"charge_con_type", "charge_ratio", "charge_tra_type", "delay_type", "delay_ratio", "status",
				"max_entrust_amount", "min_entrust_amount", "max_hold_amount", "step_start", "step_end", "last_close",
				"stop_profit_pdd", "stop_loss_pdd", "open_buy_pdd", "open_sell_pdd", "buy_pdd", "sell_pdd", "max_pdd",
				"min_pdd", "default_pdd", "quote_rate", "stock_unit", "b_x_o_p", "b_l_p", "b_o_p", "b_s_l", "b_s_p",
				"s_x_o_p", "s_l_p", "s_o_p", "s_s_l", "s_s_p", "w_d_t_p", "w_d_s_l_p", "w_d_s_p_p");
		for (Product p : products.values()) {
			if (!code.isEmpty() && !code.equals(p.code)) {
				continue;
			}
			// ratios go out as fractions (10 % as 0.1); the app shows them as percentages
			row(t, p.code, p.name, p.unit, p.tick.toPlainString(), 1,
					p.marginPct.movePointLeft(2).stripTrailingZeros().toPlainString(), 1,
					p.chargePct.movePointLeft(2).stripTrailingZeros().toPlainString(), 1, 1, 0, 1, p.maxLots, p.minLots, p.maxHold, 0, 0,
					p.lastClose.toPlainString(), 5, 5, p.spreadTicks, p.spreadTicks, 0, 0, 50, 1, 5, 1, "千克",
					1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		}
		if (t.rows.isEmpty()) {
			return error(-202, "没有该商品");
		}
		return t;
	}

	private Table quotes(boolean member) {
		Table t = member
				? table("stock_code", "up_price", "down_price", "last_price", "quote_time", "base_price", "vip_buy_pdd",
						"vip_sell_pdd", "specvip_buy_pdd", "specvip_sell_pdd")
				: table("stock_code", "up_price", "down_price", "last_price", "quote_time", "buy_price", "sell_price");
		String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
		for (Product p : products.values()) {
			if (member) {
				row(t, p.code, p.up(), p.down(), p.price, now, p.price, 0, p.spreadTicks, 0, p.spreadTicks);
			} else {
				row(t, p.code, p.up(), p.down(), p.price, now, p.ask(), p.bid());
			}
		}
		return t;
	}

	private Table newDeals(Account a, Table q) {
		String last = a.deals.isEmpty() ? "0" : String.valueOf(a.deals.get(a.deals.size() - 1).no);
		String known = q.get("last_id").trim();
		boolean first = "1".equals(q.get("login_right_now").trim());
		int fresh = !first && !known.isEmpty() && !known.equals(last) ? 1 : 0;
		Table t = table("last_id", "new_deal", "deal_records");
		row(t, last, fresh, a.deals.size());
		return t;
	}

	private BigDecimal usedMargin(Account a) {
		BigDecimal m = BigDecimal.ZERO;
		for (Hold h : a.holds) {
			m = m.add(h.margin);
		}
		return m;
	}

	private BigDecimal floating(Hold h) {
		BigDecimal close = "B".equals(h.bs) ? h.product.bid() : h.product.ask();
		BigDecimal diff = close.subtract(h.openPrice);
		if ("S".equals(h.bs)) {
			diff = diff.negate();
		}
		return diff.multiply(BigDecimal.valueOf((long) h.amount * h.product.unit));
	}

	private BigDecimal[] frozen(Account a) {
		BigDecimal margin = BigDecimal.ZERO;
		BigDecimal fee = BigDecimal.ZERO;
		for (Entrust e : a.entrusts) {
			if (e.status == 1) {
				margin = margin.add(e.frozeMargin);
				fee = fee.add(e.frozeFee);
			}
		}
		return new BigDecimal[] { margin, fee };
	}

	private BigDecimal available(Account a) {
		BigDecimal[] f = frozen(a);
		BigDecimal floating = BigDecimal.ZERO;
		for (Hold h : a.holds) {
			floating = floating.add(floating(h));
		}
		return a.balance.add(floating).subtract(usedMargin(a)).subtract(f[0]).subtract(f[1]);
	}

	private Table funds(Account a) {
		BigDecimal floating = BigDecimal.ZERO;
		for (Hold h : a.holds) {
			floating = floating.add(floating(h));
		}
		BigDecimal used = usedMargin(a);
		BigDecimal[] f = frozen(a);
		BigDecimal today = a.balance.add(floating);
		BigDecimal risk = used.signum() == 0 ? BigDecimal.ZERO : today.divide(used, 4, RoundingMode.HALF_UP);
		Table t = table("trade_name", "trade_id", "first_balance", "last_caution", "balance", "io_fund",
				"booking_income", "today_balance", "today_enable", "today_caution", "today_fee", "yesterday_delay",
				"froze_margin", "froze_fee", "zt_fund", "risk", "status");
		// as the app labels them: balance is the current equity, booking_income the floating profit
		// and today_balance the profit closed today
		row(t, a.name, a.id, money(a.firstBalance), money(BigDecimal.ZERO), money(today), money(BigDecimal.ZERO),
				money(floating), money(a.closedProfit), money(available(a)), money(used), money(a.fees),
				money(BigDecimal.ZERO), money(f[0]), money(f[1]), money(BigDecimal.ZERO), risk.toPlainString(), a.status);
		return t;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal number(String v) {
		try {
			return new BigDecimal(v.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	private static int integer(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static BigDecimal margin(Product p, BigDecimal price, int lots) {
		return price.multiply(BigDecimal.valueOf((long) lots * p.unit)).multiply(p.marginPct)
				.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	private static BigDecimal fee(Product p, BigDecimal price, int lots) {
		return price.multiply(BigDecimal.valueOf((long) lots * p.unit)).multiply(p.chargePct)
				.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	// ------------------------------------------------------------------ orders

	private Table order(Account a, Table q) {
		if (!"0".equals(a.status)) {
			return error(-301, "账户状态不正常，不能交易");
		}
		Product p = products.get(q.get("stock_code").trim());
		if (p == null) {
			return error(-301, "没有该商品");
		}
		String bs = q.get("entrust_bs").trim();
		if (!"B".equals(bs) && !"S".equals(bs)) {
			return error(-301, "买卖方向不正确");
		}
		int lots = integer(q.get("entrust_amount"));
		int eo = integer(q.get("eo_flag"));
		boolean limit = "1".equals(q.get("entrust_type").trim());
		if (eo == 0) {
			if (lots < p.minLots || lots > p.maxLots) {
				return error(-301, "委托数量应在" + p.minLots + "到" + p.maxLots + "手之间");
			}
			int held = 0;
			for (Hold h : a.holds) {
				if (h.product == p) {
					held += h.amount;
				}
			}
			if (held + lots > p.maxHold) {
				return error(-301, "超过最大持仓量" + p.maxHold + "手");
			}
			return limit ? limitOpen(a, p, bs, lots, q) : marketOpen(a, p, bs, lots, q);
		}
		if (limit) {
			return error(-301, "平仓只能以市价成交");
		}
		return marketClose(a, p, bs, lots, eo == 2 ? integer(q.get("hold_id")) : 0);
	}

	private Table marketOpen(Account a, Product p, String bs, int lots, Table q) {
		BigDecimal price = "B".equals(bs) ? p.ask() : p.bid();
		BigDecimal asked = number(q.get("entrust_price"));
		int diff = integer(q.get("dot_diff"));
		if (diff > 0 && asked.signum() > 0
				&& price.subtract(asked).abs().compareTo(p.tick.multiply(BigDecimal.valueOf(diff))) > 0) {
			return error(-301, "价格已变动，超出允许的点差");
		}
		BigDecimal m = margin(p, price, lots);
		BigDecimal f = fee(p, price, lots);
		if (available(a).compareTo(m.add(f)) < 0) {
			return error(-301, "可用资金不足");
		}
		Entrust e = newEntrust(a, p, bs, lots, price, 1, 0);
		e.status = 7;
		e.dealt = lots;
		open(a, e, price, 1);
		return ok("下单成功");
	}

	private Table limitOpen(Account a, Product p, String bs, int lots, Table q) {
		BigDecimal price = number(q.get("entrust_price")).setScale(p.scale, RoundingMode.HALF_UP);
		if (price.compareTo(p.down()) < 0 || price.compareTo(p.up()) > 0) {
			return error(-301, "委托价格超出涨跌停范围");
		}
		BigDecimal m = margin(p, price, lots);
		BigDecimal f = fee(p, price, lots);
		if (available(a).compareTo(m.add(f)) < 0) {
			return error(-301, "可用资金不足");
		}
		Entrust e = newEntrust(a, p, bs, lots, price, 2, 0);
		e.status = 1;
		e.frozeMargin = m;
		e.frozeFee = f;
		e.stopLoss = number(q.get("stop_loss"));
		e.stopProfit = number(q.get("stop_profit"));
		return ok("委托成功");
	}

	private Entrust newEntrust(Account a, Product p, String bs, int lots, BigDecimal price, int orderType, int eo) {
		Entrust e = new Entrust();
		e.no = nextEntrust++;
		e.product = p;
		e.bs = bs;
		e.amount = lots;
		e.price = price;
		e.orderType = orderType;
		e.eoFlag = eo;
		e.time = now();
		a.entrusts.add(e);
		return e;
	}

	/** Fills an open entrust: a new holding, its fee and a deal. */
	private void open(Account a, Entrust e, BigDecimal price, int tradeType) {
		Hold h = new Hold();
		h.id = nextHold++;
		h.product = e.product;
		h.bs = e.bs;
		h.openAmount = e.amount;
		h.amount = e.amount;
		h.openPrice = price;
		h.stopLoss = e.stopLoss;
		h.stopProfit = e.stopProfit;
		h.margin = margin(e.product, price, e.amount);
		h.time = now();
		a.holds.add(h);
		e.holdId = h.id;
		BigDecimal f = fee(e.product, price, e.amount);
		a.balance = a.balance.subtract(f);
		a.fees = a.fees.add(f);
		addDeal(a, e.product, e.bs, e.amount, price, BigDecimal.ZERO, f, e.no, h.id, 0, tradeType);
	}

	private void addDeal(Account a, Product p, String bs, int lots, BigDecimal price, BigDecimal profit,
			BigDecimal charge, int entrustNo, int holdId, int eo, int tradeType) {
		Deal d = new Deal();
		d.no = nextDeal++;
		d.product = p;
		d.bs = bs;
		d.amount = lots;
		d.price = price;
		d.profit = profit;
		d.charge = charge;
		d.entrustNo = entrustNo;
		d.holdId = holdId;
		d.eoFlag = eo;
		d.tradeType = tradeType;
		d.time = now();
		a.deals.add(d);
	}

	/**
	 * Closes holdings of the opposite side: the given one (holdId) or, oldest first, as many as
	 * the amount asks (0 = all).
	 */
	private Table marketClose(Account a, Product p, String bs, int lots, int holdId) {
		String heldSide = "B".equals(bs) ? "S" : "B";
		List<Hold> targets = new ArrayList<>();
		int available = 0;
		for (Hold h : a.holds) {
			if (h.product == p && h.bs.equals(heldSide) && (holdId == 0 || h.id == holdId)) {
				targets.add(h);
				available += h.amount;
			}
		}
		if (targets.isEmpty()) {
			return error(-301, "没有可平的持仓");
		}
		if (lots <= 0) {
			lots = available;
		}
		if (lots > available) {
			return error(-301, "平仓数量超过可平数量" + available + "手");
		}
		BigDecimal price = "B".equals(heldSide) ? p.bid() : p.ask();
		Entrust e = newEntrust(a, p, bs, lots, price, 1, holdId == 0 ? 1 : 2);
		e.status = 7;
		e.dealt = lots;
		e.holdId = holdId;
		int left = lots;
		for (Hold h : targets) {
			if (left == 0) {
				break;
			}
			int n = Math.min(left, h.amount);
			close(a, h, n, price, e.no, e.eoFlag, 1);
			left -= n;
		}
		return ok("平仓成功");
	}

	private void close(Account a, Hold h, int lots, BigDecimal price, int entrustNo, int eo, int tradeType) {
		BigDecimal diff = price.subtract(h.openPrice);
		if ("S".equals(h.bs)) {
			diff = diff.negate();
		}
		BigDecimal profit = diff.multiply(BigDecimal.valueOf((long) lots * h.product.unit));
		BigDecimal f = fee(h.product, price, lots);
		BigDecimal released = h.margin.multiply(BigDecimal.valueOf(lots)).divide(BigDecimal.valueOf(h.amount), 2,
				RoundingMode.HALF_UP);
		h.margin = h.margin.subtract(released);
		h.amount -= lots;
		if (h.amount == 0) {
			a.holds.remove(h);
		}
		a.balance = a.balance.add(profit).subtract(f);
		a.closedProfit = a.closedProfit.add(profit);
		a.fees = a.fees.add(f);
		addDeal(a, h.product, "B".equals(h.bs) ? "S" : "B", lots, price, profit, f, entrustNo, h.id, eo, tradeType);
	}

	private Table cancelEntrust(Account a, String no) {
		for (Entrust e : a.entrusts) {
			if (String.valueOf(e.no).equals(no)) {
				if (e.status != 1) {
					return error(-302, "该委托不能撤单");
				}
				e.status = 5;
				return ok("撤单成功");
			}
		}
		return error(-302, "委托单不存在");
	}

	private Hold findHold(Account a, String id) {
		for (Hold h : a.holds) {
			if (String.valueOf(h.id).equals(id.trim())) {
				return h;
			}
		}
		return null;
	}

	private Table setStops(Account a, Table q) {
		Hold h = findHold(a, q.get("hold_id"));
		if (h == null) {
			return error(-601, "持仓不存在");
		}
		BigDecimal loss = number(q.get("stop_loss"));
		BigDecimal profit = number(q.get("stop_profit"));
		BigDecimal close = "B".equals(h.bs) ? h.product.bid() : h.product.ask();
		boolean buy = "B".equals(h.bs);
		if (loss.signum() > 0 && (buy ? loss.compareTo(close) >= 0 : loss.compareTo(close) <= 0)) {
			return error(-601, "止损价格不符合条件");
		}
		if (profit.signum() > 0 && (buy ? profit.compareTo(close) <= 0 : profit.compareTo(close) >= 0)) {
			return error(-601, "止盈价格不符合条件");
		}
		h.stopLoss = loss;
		h.stopProfit = profit;
		return ok("设置成功");
	}

	private Table cancelStop(Account a, Table q) {
		Hold h = findHold(a, q.get("hold_id"));
		if (h == null) {
			// the app may send the hold id in either field
			h = findHold(a, q.get("stock_code"));
		}
		if (h == null) {
			return error(-602, "持仓不存在");
		}
		int kind = integer(q.get("cancel_Profitloss_type"));
		if (kind == 1) {
			h.stopLoss = BigDecimal.ZERO;
		} else if (kind == 2) {
			h.stopProfit = BigDecimal.ZERO;
		} else {
			return error(-602, "撤单类型不正确");
		}
		return ok("撤消成功");
	}

	// ------------------------------------------------------------------ lists

	private Table entrusts(Account a, boolean cancellableOnly) {
		Table t = cancellableOnly
				? table("entrust_no", "stock_code", "entrust_time", "entrust_bs", "entrust_amount", "entrust_price",
						"stop_loss", "stop_profit", "entrust_status", "eo_flag", "entrust_deal", "entrust_less",
						"froze_margin", "froze_fee", "hold_id")
				: table("entrust_no", "stock_code", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss",
						"stop_profit", "froze_margin", "froze_fee", "entrust_status", "order_type", "eo_flag", "hold_id",
						"entrust_time", "valid_period", "agent_id");
		for (Entrust e : a.entrusts) {
			if (cancellableOnly && e.status != 1) {
				continue;
			}
			boolean open = e.status == 1;
			String fm = money(open ? e.frozeMargin : BigDecimal.ZERO);
			String ff = money(open ? e.frozeFee : BigDecimal.ZERO);
			if (cancellableOnly) {
				row(t, e.no, e.product.code, e.time, e.bs, e.amount, e.price, e.stopLoss, e.stopProfit, e.status,
						e.eoFlag, e.dealt, e.amount - e.dealt, fm, ff, e.holdId);
			} else {
				row(t, e.no, e.product.code, e.bs, e.amount, e.price, e.stopLoss, e.stopProfit, fm, ff, e.status,
						e.orderType, e.eoFlag, e.holdId, e.time, "当日有效", a.otherId);
			}
		}
		return t;
	}

	private Table deals(Account a) {
		Table t = table("deal_no", "stock_code", "entrust_bs", "business_amount", "business_price", "close_profitloss",
				"charge", "entrust_no", "hold_id", "eo_flag", "trade_type", "business_time");
		for (Deal d : a.deals) {
			row(t, d.no, d.product.code, d.bs, d.amount, d.price, money(d.profit), money(d.charge), d.entrustNo,
					d.holdId, d.eoFlag, d.tradeType, d.time);
		}
		return t;
	}

	private Table holds(Account a) {
		Table t = table("hold_id", "stock_code", "entrust_bs", "open_amount", "hold_amount", "open_price",
				"hold_price", "close_price", "stop_loss", "stop_profit", "floating_profit", "margin", "entrust_time",
				"agent_id");
		for (Hold h : a.holds) {
			BigDecimal close = "B".equals(h.bs) ? h.product.bid() : h.product.ask();
			row(t, h.id, h.product.code, h.bs, h.openAmount, h.amount, h.openPrice, h.openPrice, close, h.stopLoss,
					h.stopProfit, money(floating(h)), money(h.margin), h.time, a.otherId);
		}
		return t;
	}

	private Table holdSummary(Account a) {
		Map<String, List<Hold>> groups = new LinkedHashMap<>();
		for (Hold h : a.holds) {
			groups.computeIfAbsent(h.product.code + " " + h.bs, k -> new ArrayList<>()).add(h);
		}
		Table t = table("stock_code", "entrust_bs", "hold_amount", "avg", "hold_avg", "close_price",
				"floating_profit", "margin");
		for (List<Hold> g : groups.values()) {
			Hold first = g.get(0);
			int lots = 0;
			BigDecimal cost = BigDecimal.ZERO;
			BigDecimal floating = BigDecimal.ZERO;
			BigDecimal margin = BigDecimal.ZERO;
			for (Hold h : g) {
				lots += h.amount;
				cost = cost.add(h.openPrice.multiply(BigDecimal.valueOf(h.amount)));
				floating = floating.add(floating(h));
				margin = margin.add(h.margin);
			}
			BigDecimal avg = cost.divide(BigDecimal.valueOf(lots), first.product.scale + 2, RoundingMode.HALF_UP);
			BigDecimal close = "B".equals(first.bs) ? first.product.bid() : first.product.ask();
			row(t, first.product.code, first.bs, lots, avg, avg, close, money(floating), money(margin));
		}
		return t;
	}

	// ------------------------------------------------------------------ prices

	/** Every second each price moves up to two ticks within its limits; then orders are matched. */
	private void tick() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				for (Product p : products.values()) {
					BigDecimal next = p.price.add(p.tick.multiply(BigDecimal.valueOf(random.nextInt(5) - 2)));
					if (next.compareTo(p.down()) >= 0 && next.compareTo(p.up()) <= 0) {
						p.price = next;
					}
				}
				for (Account a : accounts.values()) {
					match(a);
				}
			}
		}
	}

	private void match(Account a) {
		for (Entrust e : a.entrusts) {
			if (e.status != 1) {
				continue;
			}
			boolean buy = "B".equals(e.bs);
			BigDecimal market = buy ? e.product.ask() : e.product.bid();
			if (buy ? market.compareTo(e.price) <= 0 : market.compareTo(e.price) >= 0) {
				e.status = 7;
				e.dealt = e.amount;
				open(a, e, e.price, 6);
			}
		}
		for (Iterator<Hold> it = new ArrayList<>(a.holds).iterator(); it.hasNext();) {
			Hold h = it.next();
			boolean buy = "B".equals(h.bs);
			BigDecimal close = buy ? h.product.bid() : h.product.ask();
			boolean loss = h.stopLoss.signum() > 0
					&& (buy ? close.compareTo(h.stopLoss) <= 0 : close.compareTo(h.stopLoss) >= 0);
			boolean profit = h.stopProfit.signum() > 0
					&& (buy ? close.compareTo(h.stopProfit) >= 0 : close.compareTo(h.stopProfit) <= 0);
			if (loss || profit) {
				Entrust e = newEntrust(a, h.product, buy ? "S" : "B", h.amount, close, 2, 2);
				e.status = 7;
				e.dealt = h.amount;
				e.holdId = h.id;
				close(a, h, h.amount, close, e.no, 2, loss ? 6 : 7);
			}
		}
	}
}
