/*
 * Shows one kind of trade record as rows of labels and values: holdings, orders, cancellable
 * orders, products, account or deals. The constructor picks the label and key arrays for its mode
 * and calls onShow, which inflates the layout, builds one row per label, wires the action buttons
 * and shows the button group that fits the mode. Each call to update stores the ResponseTradeData
 * and the selected index, then fills the value views either from the one selected record or, for
 * products and account, from every record with one block of rows each. refresh asks the session
 * for new data in a mode-dependent way. startRefresh and stopRefresh schedule or cancel a
 * RefreshTimerTask, pausing or resuming the activity's own timer to match.
 */
package com.obtavia.trade;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;
import com.solsavan.protocol.RequestBuilder;
import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.DataUtils;
import com.util.LoadingDialog;

import java.util.Timer;

/**
 * 交易明细页面，继承自BaseTradePanel
 */
public final class TradeDetailView extends BaseTradePanel {
    // region 页面属性
    /**
     * 持仓明细的name
     */
    private static String[] holdLabels = {
            "持仓单号：", "商品名称：", "买/卖：", "建仓数量：", "持仓数量：", "建仓价：", "平仓价：",
            "持仓价：", "止损价：", "止盈价：", "当日浮动盈亏：", "占用保证金：", "建仓时间：", "电话交易员：",
    };
    /**
     * 持仓明细的value
     */
    private static String[] holdKeys = {
            "hold_id", "stock_code", "entrust_bs", "open_amount", "hold_amount", "open_price",
            "close_price", "hold_price", "stop_loss", "stop_profit", "floating_profit", "margin",
            "entrust_time", "agent_id",
    };

    /**
     * 委托单明细
     */
    private static String[] entrustLabels = {
            "委托单号：", "商品名称：", "买/卖：", "委托数量：", "委托价：", "止损价：", "止盈价：", "冻结保证金：", "冻结手续费：",
            "委托单状态：", "委托类型：", "建仓/平仓：", "平指定持仓号：", "有效期限：", "电话交易员：", "委托时间：",
    };

    /**
     * Read by index together with entrustLabels, so both arrays must keep the same length and
     * order; update loops over labels.length and reads keys[i].
     */
    private static String[] entrustKeys = {
            "entrust_no", "stock_code", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss", "stop_profit", "froze_margin",
            "froze_fee", "entrust_status", "order_type", "eo_flag", "hold_id", "valid_period", "agent_id", "entrust_time",
    };

    /**
     * 可撤委托单明细
     */
    private static String[] entrustCloseLabels = {
            "委托单号：", "商品名称：", "买/卖：", "委托数量：", "委托价：", "止损价：", "止盈价：", "冻结保证金：", "冻结手续费：",
            "委托单状态：", "委托类型：", "建仓/平仓：", "有效期限：", "电话交易员：", "委托时间：",
    };

    /**
     * Same as entrustKeys without hold_id, matching entrustCloseLabels one to one.
     */
    private static String[] entrustCloseKeys = {
            "entrust_no", "stock_code", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss", "stop_profit", "froze_margin",
            "froze_fee", "entrust_status", "order_type", "eo_flag", "valid_period", "agent_id", "entrust_time",
    };

    /**
     * 商品查询的name
     */
    private static String[] productLabels = {
            "商品代码：", "商品名称：", "商品状态：", "交易单位：", "单笔最小可委托数量：",
            "单笔最大可委托数量：", "最大持仓数量：", "最小变动价位：", "手续费算法：",
            "手续费系数：", "手续费收取方式：", "保证金算法：", "保证金系数：",
            "延期费算法：", "延期费率：",
    };
    /**
     * 商品查询的value
     */
    private static String[] productKeys = {
            "stock_code", "stock_name", "status", "trade_unit", "min_entrust_amount",
            "max_entrust_amount", "max_hold_amount", "price_minchange", "charge_con_type",
            "charge_ratio", "charge_tra_type", "bail_type", "margin_ratio",
            "delay_type", "delay_ratio",
    };

    /**
     * 交易账号
     */
    private static String[] accountLabels = {
            "账户名称：", "登录账号：", "期初权益：", "当前权益：", "当日出入金：", "浮动盈亏：", "当日平仓盈亏：", "可用保证金：",
            "占用保证金：", "当日手续费：", "上日延期费：", "冻结保证金：", "冻结手续费：", "在途资金：", "风险率：", "账号状态：",
    };

    /**
     * Matched by index to accountLabels; update rewrites the risk, first_balance, today_fee and
     * status entries instead of showing them as received.
     */
    private static String[] accountKeys = {
            "trade_name", "trade_id", "first_balance", "balance", "io_fund", "booking_income",
            "today_balance", "today_enable", "today_caution", "today_fee", "yesterday_delay",
            "froze_margin", "froze_fee", "zt_fund", "risk", "status",
    };

    /**
     * 成交单查询
     */
    private static String[] dealLabels = {
            "成交单号：", "商品名称：", "买/卖：", "数量：", "成交价：", "盈亏：",
            "手续费：", "委托单号：", "持仓单号：",
            "建仓/平仓：", "成交类型：", "成交时间：",
    };

    /**
     * Matched by index to dealLabels; in update only stock_code is replaced, by the product name,
     * and the rest are colored and formatted.
     */
    private static String[] dealKeys = {
            "deal_no", "stock_code", "entrust_bs", "business_amount", "business_price",
            "close_profitloss", "charge", "entrust_no", "hold_id", "eo_flag",
            "trade_type", "business_time",
    };

    /**
     * 当前页面的详细信息的名称
     */
    private String[] labels = null;
    /**
     * 当前页面的详细信息的key值
     */
    private String[] keys = null;

    /**
     * 详细类型的ID
     */
    int detailType = 5;
    /**
     * 选中的ListView条目
     */
    int selectedPos = -1;
    // endregion

    // region 页面控件
    /**
     * 详细界面的主元素
     */
    LinearLayout detailTable = null;

    /**
     * 名称控件列表，name与value控件一一对应
     */
    private TextView[] nameViews = null;
    /**
     * 值控件列表，name与value控件一一对应
     */
    private TextView[] valueViews = null;
    /**
     * 里面是创建好的条目，每一个条目包含name和value控件
     */
    private View[] rowViews = null;

    /**
     * 持仓按钮的容器
     */
    private TableLayout holdButtonsLayout = null;
    /**
     * 取消委托单按钮的容器
     */
    private LinearLayout cancelEntrustLayout = null;
    /**
     * 撤止盈单
     */
    private Button cancelProfitButton = null;
    /**
     * 撤止损单
     */
    private Button cancelLossButton = null;
    // endregion

    /**
     * 定时刷新器
     */
    private Timer refreshTimer = null;
    /**
     * 当前页面对应的数据
     */
    ResponseTradeData currentData = null;

    // region 构造函数
    public TradeDetailView(JTradeActivity activity, TradeSession tradeSession, int mode) {
        super(activity, tradeSession);

        this.detailType = mode;

        // Every label array here has the same length as its key array, e.g. mode 9 gets fifteen
        // product rows and mode 5 gets fourteen holding rows.
        switch (mode) {
            case 6: // 委托单
                this.labels = entrustLabels;
                this.keys = entrustKeys;
                break;
            case 9: // 商品
                this.labels = productLabels;
                this.keys = productKeys;
                break;
            case 10: // 账户
                this.labels = accountLabels;
                this.keys = accountKeys;
                break;
            case 7: // 可撤委托单
                this.labels = entrustCloseLabels;
                this.keys = entrustCloseKeys;
                break;
            case 11: // 成交单
                this.labels = dealLabels;
                this.keys = dealKeys;
                break;
            case 5: // 持仓

            // Any unknown mode is treated as a holding and detailType is forced to 5. Later switches
            // therefore only ever see 5, 6, 7, 9, 10 or 11.
            default:
                this.labels = holdLabels;
                this.detailType = 5;
                this.keys = holdKeys;
                break;
        }
        // onShow builds its rows from labels, so it has to come after the arrays are chosen.
        this.onShow();
    }
    // endregion

    // region UI

    private View createRow(int p, String name) {
        // Stores the row's two text views at index p of nameViews and valueViews, so both arrays
        // must already be large enough; the value shows "-" until update fills it.
        View row = inflater.inflate(R.layout.dealer_page_detail, null);
        nameViews[p] = (TextView) row.findViewById(R.id.page_detail_name);
        valueViews[p] = (TextView) row.findViewById(R.id.page_detail_value);
        valueViews[p].getPaint().setFakeBoldText(true);
        valueViews[p].setText("-");
        nameViews[p].setText(name);
        return row;
    }

    /**
     * Builds the dark gray bar, 60 pixels high with 20 pixels of vertical padding, that update
     * puts between the row blocks of successive product or account records.
     */
    private View createSeparator() {
        LinearLayout separator = new LinearLayout(activity);
        separator.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                60));
        separator.setPadding(0, 20, 0, 20);
        separator.setBackgroundColor(Color.DKGRAY);
        return separator;
    }

    /**
     * 控件初绘
     */
    @Override
    protected final void onShow() {
        // 调用父类的初绘
        super.onShow();

        this.contentView = this.inflater.inflate(R.layout.dealer_detail, null);

        detailTable = (LinearLayout) this.contentView.findViewById(R.id.trade_detail_table);
        holdButtonsLayout = (TableLayout) this.contentView.findViewById(R.id.trade_detail_hold_btns);
        cancelEntrustLayout = (LinearLayout) this.contentView.findViewById(R.id.trade_detail_cancel_entrust_deed);
        Button closeMarketPriceBtn = (Button) this.contentView.findViewById(R.id.trade_detail_market_price_close);
        Button closeLimitPriceBtn = (Button) this.contentView.findViewById(R.id.trade_detail_appoint_price_close);
        cancelLossButton = (Button) this.contentView.findViewById(R.id.trade_detail_cancel_stop_lose);
        cancelProfitButton = (Button) this.contentView.findViewById(R.id.trade_detail_cancel_stop_profit);
        Button cancelEntrustButton = (Button) this.contentView.findViewById(R.id.trade_detail_cancel_entrust_deed_btn);

        // All five buttons get listeners in every mode; below, only the visibility of their
        // containers changes with the mode.
        closeMarketPriceBtn.setOnClickListener(new CloseMarketPositionListener(this));
        closeLimitPriceBtn.setOnClickListener(new CloseAppointPriceListener(this));
        cancelLossButton.setOnClickListener(new CancelStopLossClickListener(this));
        cancelProfitButton.setOnClickListener(new CancelTakeProfitClickListener(this));
        cancelEntrustButton.setOnClickListener(new CancelEntrustClickListener(this));

        // 创建详细控件
        {
            // One row is built per label, so the arrays start sized for a single record; for
            // products and account, update later grows or shrinks them to the record count.
            nameViews = new TextView[labels.length];
            valueViews = new TextView[labels.length];
            rowViews = new View[labels.length];
            for (int i = 0; i < labels.length; i++) {
                View row = createRow(i, labels[i]);
                rowViews[i] = row;
                detailTable.addView(row);
            }
        }

        // Holdings show the close and cancel-stop buttons, cancellable orders show the
        // cancel-order button, and every other mode hides both groups.
        if (detailType == 5) {
            holdButtonsLayout.setVisibility(View.VISIBLE);
            cancelEntrustLayout.setVisibility(View.GONE);
        } else if (detailType == 7) {
            this.holdButtonsLayout.setVisibility(View.GONE);
            this.cancelEntrustLayout.setVisibility(View.VISIBLE);
        } else {
            this.holdButtonsLayout.setVisibility(View.GONE);
            this.cancelEntrustLayout.setVisibility(View.GONE);
        }


        // Only the product mode gets swipe handling on the table; gestureListener is a field
        // initialised before the constructor body, so it is set when onShow is called from there.
        if (detailType == 9) {
            final GestureDetector gd = new GestureDetector(this.gestureListener);
            GestureTouchListener gtl = new GestureTouchListener(this, gd);
            detailTable.setOnTouchListener(gtl);
        }
    }

    /**
     * 手势监听器
     */
    private final GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);
    // endregion

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    /**
     * pos is the selected record index, which is stored only for holdings, orders, cancellable
     * orders and deals; products and account show all records instead.
     */
    @Override
    public final void update(Object data, int pos) {
        try {
            if (detailType == 6 ||
                    detailType == 5 ||
                    detailType == 7 || detailType == 11) {
                // 保存选中项
                this.selectedPos = pos;
            }
            // The loading dialog is closed before the data is checked, so even a null update
            // dismisses it.
            LoadingDialog.dismiss();

            // The record is kept for cancelStopOrder, even when it is null.
            ResponseTradeData base = (ResponseTradeData) data;
            this.currentData = base;
            // From here pos is the stored index; for products and account it is never updated, and
            // their branch does not use it.
            pos = this.selectedPos;
            String[] keys = this.keys;
            if (data != null) {
                switch (detailType) {
                    case 5:
                        // Only an index below the row count is shown; otherwise the views keep
                        // their previous text.
                        if (pos < base.getRowCount()) {
                            // code is filled when the stock_code key is reached, which comes
                            // before close_price and floating_profit in holdKeys, so their price
                            // lookups can use it.
                            String code = "";
                            for (int i = 0; i < labels.length; i++) {
                                String v = base.getDisplayValue(keys[i], pos);
                                String key = keys[i];
                                if ("stock_code".equals(key)) {
                                    code = v;
                                    v = JTradeActivity.getSession().getNameByCode(code);
                                } else if ("close_price".equals(key)) {
                                    // "close_price"默认是行情价
                                    StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(code);
                                    // A buy (B) holding is valued at the current sell price and
                                    // any other direction at the buy price; without stock info the
                                    // received close_price stays.
                                    if (stockInfo != null) {
                                        String dir = base.getValue("entrust_bs", pos);
                                        if ("B".equalsIgnoreCase(dir)) {
                                            v = stockInfo.sellPrice;
                                        } else {
                                            v = stockInfo.buyPrice;
                                        }
                                    }
                                } else if ("floating_profit".equals(key)) {
                                    // "当日浮动盈亏"按当前行情价计算
                                    StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(code);
                                    if (stockInfo != null) {
                                        // Floating profit is (current price - hold price) x hold
                                        // amount x direction x trade unit, e.g. bought at 100, now
                                        // 102, 3 held, trade unit 10 gives 2 x 3 x 1 x 10 = 60,
                                        // and a sell gives -60.
                                        double priceC, priceH;
                                        String dir = base.getValue("entrust_bs", pos);
                                        if ("B".equalsIgnoreCase(dir)) {
                                            priceC = DataUtils.parseDoubleSafe(stockInfo.sellPrice);
                                        } else {
                                            priceC = DataUtils.parseDoubleSafe(stockInfo.buyPrice);
                                        }
                                        priceH = DataUtils.parseDoubleSafe(base.getDisplayValue("hold_price", pos));
                                        int dirN = "B".equalsIgnoreCase(dir) ? 1 : -1;
                                        int holdAmount = DataUtils.parseIntSafe(base.getDisplayValue("hold_amount", pos));
                                        double tradeUnit = DataUtils.parseDoubleSafe(stockInfo.tradeUnit);
                                        v = String.valueOf((priceC - priceH) * holdAmount * dirN * tradeUnit);
                                    }
                                    // The color comes from the value in v, which is the recomputed
                                    // profit when stock info was found.
                                    colorByValue(key, v, valueViews[i]);
                                } else {
                                    colorByValue(key, v, valueViews[i]);
                                }
                                // 格式化数值
                                StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
                                v = ResponseTradeData.formatValue(key, v, stock);
                                valueViews[i].setText(v);
                            }
                            // The cancel-stop-loss and cancel-take-profit buttons are enabled only
                            // when the record has a positive stop price.
                            cancelLossButton.setEnabled(DataUtils.parseDoubleSafe(
                                    base.getValue("stop_loss", pos)) > 0);
                            cancelProfitButton.setEnabled(DataUtils.parseDoubleSafe(
                                    base.getValue("stop_profit", pos)) > 0);
                        }
                        break;
                    case 6:
                    case 7:
                        if (pos < base.getRowCount()) {
                            // Orders read the code up front, so every key, including the order
                            // number, is formatted with that product's stock info.
                            String code = base.getDisplayValue("stock_code", pos);
                            for (int i = 0; i < labels.length; i++) {
                                String v = base.getDisplayValue(keys[i], pos);
                                String key = keys[i];

                                if ("stock_code".equals(key)) {
                                    v = JTradeActivity.getSession().getNameByCode(code);
                                } else if ("valid_period".equals(key)) {
                                    // Validity is always shown as same-day, whatever the record
                                    // holds.
                                    v = "当日有效";
                                } else if ("hold_id".equals(key)) {
                                    // A hold id of zero or less is shown as a dash.
                                    if (DataUtils.parseDoubleSafe(v) <= 0) {
                                        v = "-";
                                    }
                                } else {
                                    // Only the remaining keys are colored here; name, validity and
                                    // hold id are not.
                                    colorByValue(key, v, valueViews[i]);
                                }
                                // 格式化数值
                                StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
                                v = ResponseTradeData.formatValue(key, v, stock);
                                valueViews[i].setText(v);
                            }
                        }
                        break;
                    case 9:
                    case 10: {
                        // Products and account show every record: the view arrays hold rows x
                        // columns entries, with field i of record p at index p * columns + i.
                        int rows = base.getRowCount();
                        int columns = labels.length;
                        // oldRows is the number of records currently built, e.g. 30 value views
                        // with 15 columns gives 2.
                        int oldRows = valueViews.length / columns;
                        // The arrays and the table are rebuilt only when the record count changes;
                        // the views of the first minLength records are carried over unchanged.
                        if (rows != oldRows) {
                            TextView[] names = new TextView[rows * columns];
                            TextView[] values = new TextView[rows * columns];
                            View[] rvs = new View[rows * columns];
                            int minLength = Math.min(rows, oldRows);

                            for (int i = 0; i < minLength * columns; i++) {
                                names[i] = nameViews[i];
                                values[i] = valueViews[i];
                                rvs[i] = rowViews[i];
                            }
                            this.nameViews = names;
                            this.valueViews = values;
                            this.rowViews = rvs;
                            // When shrinking, the table is cleared and the kept rows are re-added
                            // with a separator before each record after the first, e.g. going from
                            // 3 records to 1 keeps only the first block.
                            if (oldRows >= rows) {
                                this.detailTable.removeAllViews();
                                for (int i = 0; i < this.valueViews.length; i++) {
                                    // 每组数据之前加分隔条
                                    if (i != 0 && i % columns == 0) {
                                        View separator = createSeparator();
                                        this.detailTable.addView(separator);
                                    }
                                    this.detailTable.addView(this.rowViews[i]);
                                }
                            } else {
                                // When growing, the existing rows stay and each new record gets a
                                // separator and then new rows, e.g. going from 1 to 3 records adds
                                // two separators and 2 x columns rows.
                                for (int i = oldRows;
                                     i < rows;
                                     i++) {

                                    View separator = createSeparator();
                                    this.detailTable.addView(separator);

                                    for (int j = 0; j < columns; j++) {
                                        int offset = i * columns + j;
                                        View row = this.createRow(offset, this.labels[j]);
                                        this.rowViews[offset] = row;
                                        this.detailTable.addView(row);
                                    }
                                }
                                this.detailTable.requestLayout();
                            }

                        }
                        // Each product record is formatted with its own stock info and decimal
                        // digits, falling back to two digits when the code is not found.
                        if (detailType == 9) {
                            for (int p = 0; p < rows; p++) {
                                String code = base.getValue("stock_code", p);
                                StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(code);
                                int digits = stockInfo == null ? 2 : stockInfo.decimalDigits;
                                for (int i = 0; i < columns; i++) {
                                    String v = base.getDisplayValue(keys[i], p);
                                    if ("status".equals(keys[i])) {
                                        v = RequestBuilder.describeListingStatus(v);
                                    } else if ("trade_unit".equals(keys[i])) {
                                        // The trade unit is formatted to the product's digits and
                                        // followed by the unit name from stock_unit.
                                        v = DataUtils.formatNumberString(v, digits);
                                        v += base.getValue("stock_unit", p);
                                    } else if ("margin_ratio".equals(keys[i]) || "charge_ratio".equals(keys[i])) {
                                        // Ratios are multiplied by 100 before being formatted to
                                        // two decimals with a percent sign, e.g. 0.08 becomes 8
                                        // percent.
                                        v = DataUtils.formatNumber(DataUtils.parseDoubleSafe(v) * 100, 2) + "%";
                                    } else if ("delay_ratio".equals(keys[i])) {
                                        String startDays = base.getDisplayValue("step_start", p);
                                        String endDays = base.getDisplayValue("step_end", p);
                                        // delay_ratio, step_start and step_end are parallel lists
                                        // split on the pipe character; each step becomes one line,
                                        // e.g. rates 0.0005|0.001, starts 1|6 and ends 5|10 give
                                        // 0.05 percent for days 1 to 5 and 0.1 percent for days 6
                                        // to 10.
                                        String[] rates = v.split("\\|");
                                        String[] starts = startDays.split("\\|");
                                        String[] ends = endDays.split("\\|");
                                        String step = "阶梯值<br>";
                                        // If the three lists differ in length, only the heading is
                                        // shown.
                                        if (rates.length == starts.length && rates.length == ends.length) {
                                            for (int ii = 0; ii < rates.length; ii++) {
                                                step += DataUtils.formatDecimal(
                                                        DataUtils.parseDoubleSafe(rates[ii]) * 100, 3) + "%";
                                                step += "<span style=\"font-size:20px;\">";
                                                step += "&nbsp;&nbsp;&nbsp;";
                                                step += "</span>";
                                                step += starts[ii] + "至" + ends[ii] + "天";
                                                if (ii != rates.length - 1) {
                                                    step += "<br>";
                                                }
                                            }
                                        }
                                        // Converting back to plain text turns <br> into line
                                        // breaks and &nbsp; into spaces. The span styling does not
                                        // survive toString().
                                        v = Html.fromHtml(step).toString();
                                    }
                                    // 格式化数值
                                    this.valueViews[p * columns + i]
                                            .setText(ResponseTradeData.formatValue(keys[i], v, stockInfo));
                                }
                            }
                        } else {
                            // Account records are formatted with a fixed two digits instead of
                            // per-product stock info.
                            for (int p = 0; p < rows; p++) {
                                for (int i = 0; i < columns; i++) {
                                    int offset = p * columns + i;
                                    String v = base.getDisplayValue(keys[i], p);
                                    switch (detailType) {
                                        case 10:
                                            if ("status".equalsIgnoreCase(keys[i])) {
                                                // The raw status code is handed to the activity
                                                // before it is replaced by its description.
                                                this.activity.setAccountStatus(v);
                                                v = RequestBuilder.describeCustomerStatus(v);
                                            } else if ("risk".equals(keys[i])) {
                                                // 风险率相关算法
                                                String balanceText = base.getDisplayValue("balance", p);
                                                String cautionText = base.getDisplayValue("today_caution", p);
                                                // With a positive today_caution, risk is balance
                                                // divided by caution as a percentage, e.g. 5000 /
                                                // 2000 gives 250 percent; otherwise the received
                                                // risk value is multiplied by 100.
                                                double riskPercent = DataUtils.parseDoubleSafe(v) * 100;
                                                double caution = DataUtils.parseDoubleSafe(cautionText);
                                                if (caution > 0) {
                                                    riskPercent = Math.abs(DataUtils.parseDoubleSafe(balanceText) / caution * 100);
                                                }
                                                v = DataUtils.formatNumber(riskPercent, 2) + "%";
                                            } else if ("first_balance".equals(keys[i])) {
                                                // 期初权益加上last_caution
                                                String lastCaution = base.getDisplayValue("last_caution", p);
                                                // Opening equity is shown as first_balance plus
                                                // last_caution, e.g. 10000 + 500 gives 10500.
                                                v = String.valueOf(DataUtils.parseDoubleSafe(v) + DataUtils.parseDoubleSafe(lastCaution));
                                            } else if ("today_fee".equals(keys[i])) {
                                                // 当日手续费显示为负数
                                                double fee = DataUtils.parseDoubleSafe(v);
                                                // Fees are shown as negative, so 12.5 becomes -12.5,
                                                // while zero or negative values stay as they are.
                                                if (fee > 0) {
                                                    fee = -fee;
                                                }
                                                v = String.valueOf(fee);
                                            } else {
                                                colorByValue(keys[i], v, this.valueViews[offset]);
                                            }
                                            break;
                                        default:
                                    }
                                    // 格式化数值
                                    v = ResponseTradeData.formatValue(keys[i], v, 2);
                                    this.valueViews[offset].setText(v);
                                }
                            }
                        }
                    }
                    break;
                    // Deals show the selected record like orders do: only the code is replaced by
                    // the product name, and every other field is colored and formatted with that
                    // product's stock info.
                    case 11:
                        if (pos < base.getRowCount()) {
                            String code = base.getDisplayValue("stock_code", pos);
                            for (int i = 0; i < labels.length; i++) {
                                String v = base.getDisplayValue(keys[i], pos);
                                String key = keys[i];
                                if ("stock_code".equals(key)) {
                                    v = JTradeActivity.getSession().getNameByCode(code);
                                } else {
                                    colorByValue(key, v, valueViews[i]);
                                }
                                // 格式化数值
                                StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
                                v = ResponseTradeData.formatValue(key, v, stock);
                                valueViews[i].setText(v);
                            }
                        }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Failures are only logged at debug level; views set before the failure keep their new
            // text and the rest keep the old.
            Log.d("DetailView", "更新查持仓或查委托时出现异常，原因是：" + e.toString(), e);
        }
    }

    // region 功能处理
    /**
     * 提交撤消委托单
     */
    static void cancelStopOrder(TradeDetailView view, int type) {
        try {
            // Works on the record last stored in update, so it needs currentData set and
            // selectedPos inside its row range.
            ResponseTradeData row = view.currentData.getRow(view.selectedPos);
            // The hold row's stock code and hold id are read by name.
            String stockCode = row.getValue("stock_code", 0);
            String holdId = row.getValue("hold_id", 0);
            // Both values are trimmed before they are sent; type is passed on unchanged, and the
            // loading dialog shown next is dismissed in update.
            view.tradeSession.cancelProfitLossOrder(stockCode.trim(), holdId.trim(), type);
            LoadingDialog.show(null, view.activity);
        } catch (Exception e) {
            Log.e("DetailView", "提交撤消委托单异常，原因是：" + e.toString(), e);
        }
    }

    /**
     * 检查当前账号状态是否允许进行业务操作
     */
    static boolean checkNormalStatus(TradeDetailView view) {
        boolean normal;
        // Shows a warning and returns false when the activity reports an abnormal account status;
        // otherwise returns true with no message.
        if (!view.activity.isAccountStatusNormal()) {
            view.activity.showMessage("警告", "您当前为非正常状态，不能进行业务操作！");
            normal = false;
        } else {
            normal = true;
        }
        return normal;
    }

    /**
     * 开始自动刷新
     */
    public final synchronized void startRefresh() {
        // Any running timer is cancelled first, so a second call replaces the timer instead of
        // adding one.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        this.refreshTimer = new Timer();
        // The task first runs after 2 seconds and then every 3 seconds on the timer's own thread,
        // and the activity's timer is paused while it runs.
        this.refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 2000, 3000);
        activity.setTimerPaused(true);
    }

    /**
     * 结束自动刷新
     */
    public final synchronized void stopRefresh() {
        // With no timer running nothing is cancelled, but the activity's timer is still resumed.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        activity.setTimerPaused(false);
    }

    /**
     * Account shows the dialog, sets mode 203 and sends a keep-alive; products show the dialog,
     * set mode 204 and request data for the session's current stock; the record modes only set
     * mode 23 and show no dialog.
     */
    @Override
    protected final void refresh() {
        switch (detailType) {
            case 10:
                LoadingDialog.show(null, activity);
                this.setMode(203);
                tradeSession.sendKeepAlive();
                break;
            case 9:
                LoadingDialog.show(null, activity);
                this.setMode(204);
                this.tradeSession.requestTradeData(JTradeActivity.getSession().getCurrent().stockCode);
                break;
            case 7:
            case 6:
            case 11:
            case 5:
            default:
                this.setMode(23);
                break;
        }
    }

    // endregion
}
