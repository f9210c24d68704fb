/*
 * Builds a dialog for setting either a maximum spread or a reverse-open quantity within a range.
 * The constructor inflates the layout and wires the +/-, submit, cancel, check-box and text
 * listeners through onShow. update parses a "min:current:max" string into the bounds and the input
 * text. show wraps the content view in a non-cancelable AlertDialog. The listeners share this
 * panel's fields, and the range stays at its 0~50 defaults until update supplies one.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.cache.TradeSession;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

final class DiffSetupView extends BaseTradePanel {
	/** 显示提示信息的文本视图：标题与可填范围 */
	private TextView rangeView = null, titleView = null;
	
	/** 是否使能自动点差的复选框：对话框 */
	CheckBox checkBox = null;AlertDialog dialog = null;
	
	/** 要输入自动点差值的编辑框 */
	EditText diffInput = null;
	
	/** 允许范围的最大、最小、当前值 */
	int maxValue = 50, minValue = 0, currentValue = 0;
	
	/** 点差显示模式、自动调节点差标记 */
	int displayMode = 0;
	/**
	 * Set by the constructor and refreshed from the check box by readEnabled. onShow reads it to
	 * decide whether the input and +/- buttons start enabled.
	 */
	boolean enabled = false;
	
	
	
	/**
	 * 最大点差设置界面的构造函数
	 * @param activity	当前主活动实例
	 * @param agent		协议实例
	 * @param enabled	自动点差标记
	 */
	public DiffSetupView(	
			    JTradeActivity activity, 
	            TradeSession agent, 
	            boolean enabled) {
		
		super(activity, agent);
		this.enabled = enabled;
		// Runs after enabled is assigned because onShow reads that flag when it sets up the
		// widgets.
		onShow();
	
	}
	
	
	/**
	 * 显示输入值超出范围的警告
	 * @param panel	设置界面
	 * @param view	警告文本视图
	 */
	static void showRangeWarning(DiffSetupView panel, TextView view) {
		// The warning names spread or reverse-open amount by displayMode and quotes the current range.
		view.setVisibility(View.VISIBLE);
		view.setText("请输入正确的"
				+ (panel.displayMode == 0 ? "点差" : "反手建仓数量")
				+ "，有效范围 " + panel.minValue + "~" + panel.maxValue);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	//                                界面生成                               //
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * 点差设置面板的界面初始化函数
	 */
	@Override
	protected final void onShow() {
		
	// 初始化容器的引用
		contentView = inflater.inflate(R.layout.dealer_setup_diff, null);
		
	// 创建文本、编辑框、复选框视图的引用
		titleView = (TextView) contentView.findViewById(R.id.setup_title);
		rangeView = (TextView) contentView.findViewById(R.id.setup_direction);
		checkBox = (CheckBox) contentView.findViewById(R.id.setup_checkbox);
		diffInput = (EditText) contentView.findViewById(R.id.setup_diff_number);
		final TextView warningView = (TextView) contentView.findViewById(R.id.setup_warning);
		Button delButton = (Button) contentView.findViewById(R.id.setup_del_number);
		Button addButton = (Button) contentView.findViewById(R.id.setup_add_number);
		Button submitButton = (Button) contentView.findViewById(R.id.setup_submit);
		Button cancelButton = (Button) contentView.findViewById(R.id.setup_cancel);
		
	// 为按钮、复选框添加监听器，并设定其他UI属性
		delButton.setOnClickListener(new DecreaseClickListener(this, warningView));
		addButton.setOnClickListener(new IncreaseClickListener(this, warningView));
		submitButton.setOnClickListener(new ConfirmClickListener(this, warningView));
		cancelButton.setOnClickListener(new DiffCancelListener(this));
		// The check-box listener is given both +/- buttons as well as the panel.
		checkBox.setOnCheckedChangeListener(new DiffEnableListener(this, delButton, addButton));
		diffInput.addTextChangedListener(new DiffTextWatcher(this, warningView));
		// Input and +/- buttons follow the enabled flag. The text starts at "0" until update sets
		// currentValue.
		diffInput.setEnabled(enabled);
		diffInput.setText("0");
		checkBox.setChecked(enabled);
		delButton.setEnabled(enabled);
		addButton.setEnabled(enabled);
		warningView.setVisibility(View.GONE);
		
	}
	
	
	
	
	/**
	 * 按“最小:当前:最大”格式的数据设置可填范围
	 * @param obj	范围数据
	 * @param mode	0 为最大点差，其余为反手建仓
	 */
	@Override
	public final void update(Object obj, int mode) {
		titleView.setText(mode == 0 ? "设置最大点差" : "设置反手建仓");
		displayMode = mode;
		// Any object whose text reads "min:current:max" is accepted, because only its toString
		// result is split on ':'.
		String[] fields = obj.toString().split(":");
		// With fewer than three fields, the title and displayMode still change but the previous range is
		// kept.
		if(fields.length < 3) {
			return;
		}
		int min = DataUtils.parseIntSafe(fields[0]), current = DataUtils.parseIntSafe(fields[1]), max = DataUtils.parseIntSafe(fields[2]);
		// Each bound falls back when the three values disagree. For example, "2:5:10" gives 2, 5
		// and 10. "8:5:10" gives min 0 (8 > 5) and current 0, because current is tested against
		// the raw min 8, while max stays 10. "0:3:0" gives 0, 0 and 50, because a zero max falls
		// back to 50.
		minValue = (min <= max && min <= current) ? min : 0;
		currentValue = (current <= max && current >= min) ? current : 0;
		maxValue = (max == 0 || max < min || max < current) ? 50 : max;
		// In reverse-open mode the lower bound is at least 1, so "0:0:20" displays the range 1~20.
		if(minValue == 0 && displayMode == 1) minValue = 1;
		rangeView.setText("可填范围：" + minValue + "~" + maxValue);
		diffInput.setText(String.valueOf(currentValue));
	}
	
	public final void show() {
		// Every call creates a new dialog. setCancelable(false) means the back key and outside
		// taps do not close it.
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		// Zero spacing lets the inflated layout fill the dialog without extra padding.
		dialog.setView(contentView, 0, 0, 0, 0);
		dialog.show();	
	}
		
	public final boolean readEnabled() {
		// The assignment inside the return keeps enabled in step with the check box whenever the
		// state is read.
		return enabled = checkBox.isChecked();
	}
	
	
	
	
	///////////////////////////////////////////////////////////////////////////
	//                                返回数据                               //
	///////////////////////////////////////////////////////////////////////////
		
	/**
	 * 返回面板的内容视图
	 * @return	当前面板关联的内容视图
	 */
	@Override
	public final View getContentView() {
		return contentView;
	}
	
}
