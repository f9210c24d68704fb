/*
 * Builds Android views for a table row whose first string is a title and whose remaining strings
 * are column values. The constructor splits the data array, reads the screen density and calls
 * buildLayout once. That method builds a header row: a title cell 85dp wide, a value strip, and
 * two overlaid labels. It also sizes the value columns so that a whole number of them fills the
 * rest of the screen. createView can then be called many times to make placeholder rows with the
 * same title and column widths.
 */
package com.obtavia.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;

/**
 * 渲染表格
 * 
 */
public final class TableRowBuilder {
	
	// 数据数组
	private String[] columns = null;
	
	// 标题
	private String title = null;
	
	//value容器
	private LinearLayout valueContainer = null;
	
	//rowContainer容器
	private LinearLayout rowContainer = null;
	
	//标题TextView
	private TextView titleView = null;
	
	//渲染后的标题的label
	private TextView firstLabel = null;
	
	//渲染后列表标题列label第二列
	private TextView secondLabel = null;
	
	//不包括标题列
	private TextView[] columnViews = null;

	//屏幕logicalDensity
	private float density = 1;
	
	//字体大小
	private float textSize = 18;
	
	//表格列数
	private int columnCount = 0;
	
	//表格列宽度
	private int columnWidth = 85;
	
	//标题列宽度
	private int titleWidth = 85;
	
	//当前选中表格下标
	private int selectedIndex = -1;
	
	//表格背景图
	private Drawable background = null;
	
	/**
	 * Holds 85dp until buildLayout runs, then the fitted width in pixels shared by every value
	 * column here and in createView.
	 */
	public final int getColumnWidth(){
		return columnWidth;
	}
	
	public final LinearLayout getValueContainer(){
		return valueContainer;
	}
	
	public final LinearLayout getRowContainer(){
		return rowContainer;
	}
	
	public final TextView getFirstLabel(){
		return firstLabel;
	}
	
	public final TextView getSecondLabel(){
		return secondLabel;
	}
	
	/**
	 * Starts at -1, and only setSelectedIndex changes it.
	 */
	public final int getSelectedIndex(){
		return selectedIndex;
	}
	
	public final Drawable getBackground(){
		return background;
	}
	/**
	 * 渲染表格
	 * 
	 * @param ctx
	 */
	public TableRowBuilder(final Context ctx, final String[] data) {
		super();
		// data must hold at least one element, since index 0 is read unconditionally;
		// {"A","B","C"} gives title "A" and columns {"B","C"}.
		this.title = data[0];
		this.columns = new String[data.length - 1];
		for (int i = 1; i < data.length; i++) {
			this.columns[i - 1] = data[i];
		}
		
		// density converts the fixed 85dp widths to pixels, so on a density of 2 titleWidth
		// becomes 170.
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		this.density = metrics.density;
		this.titleWidth = (int)(85 * this.density);
		buildLayout(ctx);
	}

	/**
	 * 渲染布局
	 */
	private void buildLayout(final Context ctx) {
		// A null title returns before any view is created, leaving the containers, labels and
		// columnViews null and columnCount at 0.
		if (this.title == null || this.columns == null) {
			return;
		}

		float textSize = this.textSize;
		// 渲染表格标题
		this.titleView = new TextView(ctx);
		this.titleView.setGravity(Gravity.CENTER);
		this.titleView.setText(this.title);
		this.titleView.setTextColor(0xeeffffff);
		this.titleView.setTextSize(textSize);
		this.titleView.setPadding(0, 15, 0, 15);
		
		this.rowContainer = new LinearLayout(ctx);
		this.rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Uses the same 85dp pixel width as titleWidth, so the header title lines up with the
		// title column of rows from createView.
		this.rowContainer.addView(this.titleView,new ViewGroup.LayoutParams((int)(85 * this.density), ViewGroup.LayoutParams.WRAP_CONTENT));
		this.rowContainer.setBackgroundResource(R.drawable.dealer_market_listview_table_bg);
		//把value容器和两个label放在一起
		RelativeLayout relativeLayout = new RelativeLayout(ctx);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.valueContainer = new LinearLayout(ctx);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayout.addView(this.valueContainer,relativeLayoutParams);
		this.rowContainer.addView(relativeLayout);
		
		this.firstLabel = new TextView(ctx);
		// The two labels get ids 100 and -100 and sit in the top-left and top-right corners, over
		// the value container in the same RelativeLayout.
		this.firstLabel.setId(100);
		this.firstLabel.setTextColor(0xeeffffff);
		RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeLayout.addView(this.firstLabel,relativeLayoutParams1);
		
		this.secondLabel = new TextView(ctx);
		this.secondLabel.setId(-100);
		this.secondLabel.setTextColor(0xeeffffff);
		RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeLayout.addView(this.secondLabel,relativeLayoutParams2);
		
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics(); 
		int screenWidth = displayMetrics.widthPixels;
		//去掉标题列后剩余区域能放多少列
		float fitCount = (int)((screenWidth - 85 * this.density) / (85 * this.density));
		//剩余区域除去这些列后剩下的宽度
		int remainArea = (int)((screenWidth - 85 * this.density) % (85 * this.density));
		// Example with width 1080 and density 2: (1080-170)/170 gives fitCount 5, and 910 % 170
		// leaves remainArea 60.
		float fittedWidth = 85 * this.density;
		//把剩下的宽度分给每一列
		while (remainArea > 0) {
			// In that example widthShare is 60/5 = 12, so fittedWidth becomes 182, and 60 % 5 = 0
			// ends the loop; 5 columns of 182 fill the 910 pixels.
			float widthShare = remainArea / fitCount;
			fittedWidth += widthShare;
			remainArea = (int)(remainArea % fitCount);//继续缩小面积
			// Stops once each column's share would round to zero pixels, so a leftover smaller
			// than fitCount is not spread further.
			if((int) widthShare == 0){
				break;
			}
		}
		this.columnCount = this.columns.length;//后面除了第一列，其余列数
		// Rounding the float sum gives the integer pixel width applied to each column view and to
		// each cell in createView.
		this.columnWidth = Math.round(fittedWidth);
		//渲染标题后面的那些数据
		this.columnViews = new TextView[this.columnCount];
		for (int i = 0; i < this.columnCount; i++) {
			this.columnViews[i] = new TextView(ctx);
			this.columnViews[i].setText(this.columns[i]);
			this.columnViews[i].setTextColor(0xeeffffff);
			this.columnViews[i].setTextSize(textSize);
			this.columnViews[i].setSingleLine(true);
			// Column count comes from the data rather than fitCount, so more columns than fit make
			// valueContainer wider than the space beside the title.
			this.columnViews[i].setLayoutParams(new ViewGroup.LayoutParams(this.columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.columnViews[i].setPadding(0, 15, 0,15);
			this.columnViews[i].setGravity(Gravity.RIGHT);
			valueContainer.addView(this.columnViews[i]);
		}
	}
	
	public final int getTitleWidth(){
		return this.titleWidth;
	}
	
	public final View createView(final Context ctx) {
		// Only checks columns, which the constructor always sets, so a row is built even when
		// buildLayout returned early.
		if (this.columns == null) {
			return null;
		}

		float textSize = this.textSize;

		LinearLayout titleColumn = new LinearLayout(ctx);
		// Uses titleWidth so the row's title column matches the header's title cell.
		titleColumn.setLayoutParams(new LinearLayout.LayoutParams(titleWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleColumn.setOrientation(LinearLayout.VERTICAL);
		titleColumn.setPadding(1, 1, 1, 1);

		TextView nameView = new TextView(ctx);
		TextView subView = new TextView(ctx);
		nameView.setText("--");
		nameView.setTextSize(textSize);
		nameView.setTextColor(0xee444444);
		// Ids 1000 (name) and 1001 (sub-line) let callers find these views later and replace the
		// dash placeholders.
		nameView.setId(1000);
		nameView.setGravity(Gravity.CENTER);
		subView.setText("-");
		subView.setTextColor(0xee444444);
		subView.setTextSize(textSize - 2);
		subView.setId(1001);
		subView.getPaint().setFakeBoldText(true);
		subView.setGravity(Gravity.CENTER);

		titleColumn.addView(nameView);
		titleColumn.addView(subView);

		int count = this.columns.length;

		LinearLayout valueRow = new LinearLayout(ctx);
		// The row width is columnWidth times columnCount, which is the header's value strip width
		// when buildLayout ran fully.
		valueRow.setLayoutParams(new LinearLayout.LayoutParams(this.columnWidth
				* this.columnCount,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		valueRow.setGravity(Gravity.CENTER_VERTICAL);

		for (int i = 0; i < count; i++) {
			LinearLayout cellContainer = new LinearLayout(ctx);
			cellContainer.setGravity(Gravity.CENTER);
			TextView cellView = new TextView(ctx);
			cellView.setText("--");
			cellView.setTextColor(0xee444444);
			cellView.setTextSize(textSize);
			cellView.setPadding(0, 10, 3, 10);
			// Cell i gets id 1002+i, so the first value cell is 1002 and the second is 1003; these
			// follow the title ids 1000 and 1001.
			cellView.setId(1002 + i);
			cellView.setGravity(Gravity.RIGHT);
			cellView.setLayoutParams(new ViewGroup.LayoutParams(this.columnWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cellContainer.addView(cellView);
			valueRow.addView(cellContainer);
		}

		// Title column first, then values, in a transparent horizontal row so any background
		// behind it shows through.
		LinearLayout cell = new LinearLayout(ctx);
		cell.setGravity(Gravity.CENTER_VERTICAL);
		cell.setBackgroundColor(Color.TRANSPARENT);
		cell.addView(titleColumn);
		cell.addView(valueRow);

		return cell;
	}
	
	/**
	 * Only stores the index; no view is redrawn or restyled here.
	 */
	public final void setSelectedIndex(final int index) {
		this.selectedIndex = index;
	}
	
	/**
	 * Only stores the drawable, which getBackground returns; the header keeps the resource
	 * background set in buildLayout.
	 */
	public final void setBackground(final Drawable skin) {
		this.background = skin;
	}

}
