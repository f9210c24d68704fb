/*
 * Builds the take-profit/stop-loss dialog panel. The constructor stores the product code, mode and
 * switch state, then calls onShow, which inflates the layout and wires the submit, cancel and
 * switch listeners. update fills the prices, the comparison sign and the title from a
 * colon-separated string. showDialog puts the same content view in a new dialog. The price
 * listeners share direction, stopType, price and checked through the fields without private.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.DataUtils;

import com.view.android.xinhuadazong.R;

/**
 * 设置止盈止损面板
 * 
 */
final class CloseOrderSlot extends BaseTradePanel {

	/** 标题控件（设置止损/设置止盈） */
	private TextView titleView = null;
	/** 价格符号（><） */
	private TextView directionView = null;
	/** 止盈或止损开关 */
	CheckBox checkBox = null;
	/** 设置的价格 */
	EditText setPriceEdit = null;
	/** 当前价格 */
	private EditText currentPriceEdit = null;
	/** 对话框 */
	AlertDialog dialog = null;
	/** 委托类型 */
	int direction = 0;
	/** 止盈(0)，止损(1) */
	int stopType = 0;
	/** 来源模式 */
	int mode = 0;
	/** 当前价格 */
	double price = 0;
	/** 开关是否选中 */
	boolean checked = false;
	/** 产品代码 */
	private String code = "";

	public CloseOrderSlot(JTradeActivity activity, TradeSession provider,
			String code, int mode, boolean checked) {
		super(activity, provider);
		this.code = code;
		this.mode = mode;
		this.checked = checked;
		// onShow runs here, so the views exist before update or showDialog touch them.
		onShow();
	}

	/** 显示价格不符合条件的警告 */
	static boolean showPriceWarning(TextView view) {
		// Always returns true, so a caller can return this call's result directly after showing
		// the warning.
		view.setVisibility(View.VISIBLE);
		view.setText("警告：价格不符合条件！");
		return true;
	}

	@Override
	protected final void onShow() {
		contentView = inflater.inflate(R.layout.dealer_setup_stop_profit_loss, null);

		titleView = (TextView) contentView.findViewById(R.id.setup_title_pl);
		directionView = (TextView) contentView.findViewById(R.id.setup_direction_pl);

		checkBox = (CheckBox) contentView.findViewById(R.id.setup_checkbox_pl);
		setPriceEdit = (EditText) contentView.findViewById(R.id.setup_price1_pl);
		currentPriceEdit = (EditText) contentView.findViewById(R.id.setup_price2_pl);

		StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
		// An unknown product code falls back to 2 decimal digits. The submit listener gets this
		// count.
		int digits = (stock != null) ? stock.decimalDigits : 2;
		TextView warningView = (TextView) contentView.findViewById(R.id.setup_warning_pl);
		Button submitButton = (Button) contentView.findViewById(R.id.setup_submit_pl);
		Button cancelButton = (Button) contentView.findViewById(R.id.setup_cancel_pl);
		// The warning view is passed to the submit listener, which can reveal it. onShow starts it
		// hidden.
		submitButton.setOnClickListener(new PriceConfirmClickListener(this, digits, warningView));
		cancelButton.setOnClickListener(new PriceCancelClickListener(this));
		// The listener is attached before the initial setChecked below, so it sees that call if it
		// changes the state.
		checkBox.setOnCheckedChangeListener(new PriceCheckBoxListener(this));
		// 选中状态
		checkBox.setChecked(checked);
		// 是否启用
		setPriceEdit.setEnabled(checked);
		// 默认隐藏警告
		warningView.setVisibility(View.GONE);
	}

	/**
	 * data reads "direction:setPrice:currentPrice", e.g. "0:12.5:12.30". Fewer than three fields leaves
	 * the panel unchanged. stopType is 0 for take profit, 1 for stop loss.
	 */
	@Override
	public final void update(Object data, int stopType) {
		// Example: "0:12.5:12.30" gives direction 0, set price "12.5" and current price "12.30".
		String[] fields = data.toString().split(":");
		if (fields.length < 3) {
			return;
		}
		final int direction = DataUtils.parseIntSafe(fields[0]);
		this.direction = direction;
		this.stopType = stopType;
		this.price = DataUtils.parseDoubleSafe(fields[2]);
		// A current price of zero or below, or one that cannot be parsed, shows as "0" rather than
		// the raw text.
		currentPriceEdit.setText(this.price <= 0 ? "0" : fields[2]);
		// A set price that is not positive leaves the box's existing text in place.
		if (DataUtils.parseDoubleSafe(fields[1]) > 0) {
			setPriceEdit.setText(fields[1]);
		}
		// With direction 0 and mode 0, take profit shows greater-than and stop loss less-than. Mode 1
		// or direction 1 each flips this, and both together flip it back. Other values leave the sign
		// unchanged.
		switch (direction) {
		/** 委托类型 */
		case 0:
			switch (this.mode) {
			case 0:
				directionView.setText(stopType == 0 ? R.string.greater_than : R.string.less_than);
				break;
			case 1:
				directionView.setText(stopType == 0 ? R.string.less_than : R.string.greater_than);
				break;
			}
			break;
		case 1:
			switch (this.mode) {
			case 0:
				directionView.setText(stopType == 0 ? R.string.less_than : R.string.greater_than);
				break;
			case 1:
				directionView.setText(stopType == 0 ? R.string.greater_than : R.string.less_than);
				break;
			}
			break;
		}
		// The title follows stopType alone: 0 gives the take-profit title, and any other value
		// gives the stop-loss one.
		titleView.setText(stopType == 0 ? "设置止盈价" : "设置止损价");
	}

	public final void showDialog() {
		// Each call builds a new dialog around the same contentView.
		dialog = new AlertDialog.Builder(activity).create();
		// Not cancelable, so the back key does not dismiss it.
		dialog.setCancelable(false);
		/** 对话框内部布局 */
		dialog.setView(contentView, 0, 0, 0, 0);
		/** 显示对话框 */
		dialog.show();
	}

	public final int getStopType() {
		return stopType;
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	/**
	 * Returns false before the first showDialog, while dialog is still null.
	 */
	public final boolean isDialogShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	/** 获取止损或止盈的开关状态 */
	public final boolean checkState() {
		// The assignment also stores the checkbox state in checked, so it is current when read
		// later.
		return checked = checkBox.isChecked();
	}
}
