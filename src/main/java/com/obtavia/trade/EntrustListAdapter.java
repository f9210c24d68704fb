/*
 * Renders the rows of a ResponseTradeData as a table whose columns follow columnHeaders and
 * columnKeys. Each row view is built through a TableRowBuilder, and its cells are cached in an
 * EntrustRowHolder. For each cell the display value is read and then rewritten by column key:
 * codes become names, close_price and (in variant 5) floating_profit are computed from live
 * session quotes, charge is negated and hold_id is masked. The builder also supplies the selected
 * index, its highlight and the header's scroll container, which each row follows horizontally.
 */
package com.obtavia.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

import java.util.ArrayList;

/**
 * 交易列表适配器
 */
public class EntrustListAdapter extends BaseAdapter
{
    /** 交易系统主视图 */
    private JTradeActivity activity	   		 = null;
    /** 订单数据 */
    private ResponseTradeData entrustData    = null;
    
    /**
     * Creates the row views and supplies the selected index, the highlight drawable and the
     * horizontally scrolling header container.
     */
    private TableRowBuilder rowStyle;
    /** 列定义（决定列数） */
    private String[] columnHeaders			     = null;
    /** 各列对应的数据键 */
    private String[] columnKeys			 = null;
    
    /**
     * Only the value 5 turns on the floating-profit computation in getView; any other value leaves
     * that column as delivered.
     */
    private int variant						 = 5;
	/**
	 * 创建交易列表适配器
	 * @param activity			交易系统主视图
	 * @param columnHeaders		列定义（决定列数）
	 * @param columnKeys		各列对应的数据键
	 * @param tradeData			订单数据
	 * @param rowStyle			表行样式创建器
	 * @param variant			持仓模式标识值 
	 */
    public EntrustListAdapter(JTradeActivity activity, String[] columnHeaders, String[] columnKeys, ResponseTradeData tradeData, TableRowBuilder rowStyle, int variant)
    {
    	this.activity		= activity;
    	this.entrustData	= tradeData;
    	this.rowStyle		= rowStyle;
    	this.columnHeaders		= columnHeaders;
    	this.columnKeys	= columnKeys;
        this.variant 		= variant;
    }

    @Override
    public int getCount()
    {
        return entrustData.getRowCount();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null instead of throwing when position is at or past the row count.
        return getCount() > position ? entrustData.getRow(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        View convertView;
    	EntrustRowHolder rowHolder		= null;
        String value;

        try
        {
            int columnCount;
            int i;

            // The header count decides how many cells are bound, so columnKeys needs at least this
            // many entries.
            columnCount = columnHeaders.length;
            if (view == null)
            {
                convertView				= rowStyle.createView(activity);
                
                rowHolder = new EntrustRowHolder(this);
                // Cell ids follow the builder's numbering: 1000 is the first column and 1001 is a
                // secondary text. Column i (for i of 1 or more) uses 1000 + i + 1, so column 1 is
                // 1002 and column 3 is 1004.
                rowHolder.primaryText = (TextView) convertView.findViewById(1000);
                rowHolder.secondaryText = (TextView) convertView.findViewById(1001);           
                rowHolder.extraViews = new ArrayList<TextView>();
                for (i = 1; i < columnCount; i++)
                {
                    TextView cellView = (TextView) convertView.findViewById(1000 + i + 1);
                    rowHolder.extraViews.add(cellView);
                }
                // The holder is stored in the tag, so recycled views skip these findViewById
                // lookups in the else branch.
                convertView.setTag(rowHolder);
            }
            else
            {
                convertView = view;
                rowHolder = (EntrustRowHolder) convertView.getTag();
            }            
            
            // Only the selected row gets the highlight; every other row is reset to no background,
            // so a reused view does not carry an old highlight. The selected row is also stored in
            // the parent's tag.
            if (position == rowStyle.getSelectedIndex()) 
            {
            	convertView.setBackgroundDrawable(rowStyle.getBackground());
                if (parent != null)
                {
                    parent.setTag(convertView);
                }
            }
            else
            {
                convertView.setBackgroundDrawable(null);
            }
            			
			// Treats the row as a ViewGroup whose second child holds the value cells, and scrolls
			// that child to the header's current x offset.
			final View valueRow = ((ViewGroup)convertView).getChildAt(1);
			// 与表头的横向滚动位置保持一致
			valueRow.scrollTo(rowStyle.getValueContainer().getScrollX(), valueRow.getScrollY());

			convertView.setPadding(0, 4, 0, 4);
			
            // 品种代码
        	String code = entrustData.getDisplayValue("stock_code", position);
        	TextView cellView = null;
            for (i = 0; i < columnCount; i++)
            {
                if (i == 0)
                {
                    cellView = rowHolder.primaryText;
                    // The secondary text is cleared and hidden on every bind, so a recycled row
                    // never shows an earlier value.
                    rowHolder.secondaryText.setText(null);
                    rowHolder.secondaryText.setVisibility(TextView.GONE);
                }
                else
                {
                    cellView = (TextView) rowHolder.extraViews.get(i - 1);                
                }
                
                value = entrustData.getDisplayValue(columnKeys[i], position);
                if ("stock_code".equals(columnKeys[i]))
                {
                	// In the code column, the display value is replaced by the product name looked
                	// up in the session.
                	value		= JTradeActivity.getSession().getNameByCode(value);
                }
                // The close price is taken from the live quote: a buy row shows the sell price and
                // a sell row shows the buy price. If the code is not in the session, the row's own
                // value is kept.
                if ("close_price".equals(columnKeys[i]))
                {
                	final StockInfo dealerData = JTradeActivity.getSession().getItemByCode(code);
    				if (dealerData != null)
    				{
    					value = "B".equalsIgnoreCase(entrustData.getValue("entrust_bs", position)) ? 
    								dealerData.sellPrice : dealerData.buyPrice;
    				}
                }
                
				switch (variant)
				{
				case 5:
                	if ("floating_profit".equals(columnKeys[i]))
                	{
    					final StockInfo dealerData = JTradeActivity.getSession().getItemByCode(code);
    					if (dealerData != null)
    					{
    						int sign = 0;
    						String bs = entrustData.getValue("entrust_bs", position);
    						double closePrice	= DataUtils.parseDoubleSafe("B".equalsIgnoreCase(bs) ? dealerData.sellPrice : dealerData.buyPrice);
    						double holdPrice = DataUtils.parseDoubleSafe(entrustData.getDisplayValue("hold_price", position));
    						int holdAmount	= DataUtils.parseIntSafe(entrustData.getDisplayValue("hold_amount", position));

    						// Worked example: for a buy with tradeUnit 10, close 105, hold 100 and
    						// amount 2, the profit is 10 × (5 × 2 × 1) = 100. The same numbers on
    						// the sell side give -100.
    						sign = "B".equalsIgnoreCase(bs) ? 1 : -1;	
    						double profit	= DataUtils.parseDoubleSafe(dealerData.tradeUnit) * ((closePrice - holdPrice) * holdAmount * sign);
    						value = String.valueOf(profit);
    					}
                	}
					break;
				default:
					break;
				}
                
				if ("valid_period".equals(columnKeys[i]))
				{
					// valid_period is always shown as the same-day text, whatever the data holds.
					value = "当日有效";
				}
				else if ("charge".equals(columnKeys[i]))
				{
					// A positive fee is shown negated, so 3.5 becomes -3.5; zero and negative
					// values pass through unchanged as the parsed double.
					double fee = DataUtils.parseDoubleSafe(value);
					value = String.valueOf(fee > 0 ? -fee : fee);
				}
				else if ("hold_id".equals(columnKeys[i]))
				{
					// Ids of 0 or less are shown as "-"; positive ids keep their original text.
					double holdId = DataUtils.parseDoubleSafe(value);
					value = holdId > 0 ? value : "-";
				}
				else 
				{
				    // Colouring is applied only to columns outside the three special cases above.
				    BaseTradePanel.colorByValue(columnKeys[i], value, cellView);
				}

				// The stock, which is null for an unknown code, is passed to formatValue for the
				// final formatting of each cell.
				StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
				cellView.setText(ResponseTradeData.formatValue(columnKeys[i], value, stock));
            }

            return convertView;
		}
		catch (Exception e)
		{
			// Any failure while binding is logged instead of being thrown to the list.
			e.printStackTrace();
		}
		
		// A new, empty TextView is built for each row that fails to bind.
		convertView = new TextView(activity);
		return convertView;
    }
 }
