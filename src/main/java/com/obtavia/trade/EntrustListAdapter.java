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
    
    private TableRowBuilder rowStyle;
    /** 列定义（决定列数） */
    private String[] columnKeys			     = null;
    /** 各列对应的数据键 */
    private String[] columnNames			 = null;
    
    private int variant						 = 5;
	/**
	 * 创建交易列表适配器
	 * @param activity			交易系统主视图
	 * @param columnKeys		列定义（决定列数）
	 * @param columnNames		各列对应的数据键
	 * @param tradeData			订单数据
	 * @param rowStyle			表行样式创建器
	 * @param variant			持仓模式标识值 
	 */
    public EntrustListAdapter(JTradeActivity activity, String[] columnKeys, String[] columnNames, ResponseTradeData tradeData, TableRowBuilder rowStyle, int variant)
    {
    	this.activity		= activity;
    	this.entrustData	= tradeData;
    	this.rowStyle		= rowStyle;
    	this.columnKeys		= columnKeys;
    	this.columnNames	= columnNames;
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

            columnCount = columnKeys.length;
            if (view == null)
            {
                convertView				= rowStyle.createView(activity);
                
                rowHolder = new EntrustRowHolder(this);
                rowHolder.primaryText = (TextView) convertView.findViewById(1000);
                rowHolder.secondaryText = (TextView) convertView.findViewById(1001);           
                rowHolder.extraViews = new ArrayList<TextView>();
                for (i = 1; i < columnCount; i++)
                {
                    TextView nameField = (TextView) convertView.findViewById(1000 + i + 1);
                    rowHolder.extraViews.add(nameField);
                }
                convertView.setTag(rowHolder);
            }
            else
            {
                convertView = view;
                rowHolder = (EntrustRowHolder) convertView.getTag();
            }            
            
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
            			
			final View temp = ((ViewGroup)convertView).getChildAt(1);
			// 与表头的横向滚动位置保持一致
			temp.scrollTo(rowStyle.getValueContainer().getScrollX(), temp.getScrollY());

			convertView.setPadding(0, 4, 0, 4);
			
            // 品种代码
        	String code = entrustData.getDisplayValue("stock_code", position);
        	TextView nameField = null;
            for (i = 0; i < columnCount; i++)
            {
                if (i == 0)
                {
                    nameField = (TextView) rowHolder.primaryText;
                    rowHolder.secondaryText.setText(null);
                    rowHolder.secondaryText.setVisibility(TextView.GONE);
                }
                else
                {
                    nameField = (TextView) rowHolder.extraViews.get(i - 1);                
                }
                
                value = entrustData.getDisplayValue(columnNames[i], position);
                if ("stock_code".equals(columnNames[i]))
                {
                	value		= JTradeActivity.getSession().getNameByCode(value);
                }
                if ("close_price".equals(columnNames[i]))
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
                	if ("floating_profit".equals(columnNames[i]))
                	{
    					final StockInfo dealerData = JTradeActivity.getSession().getItemByCode(code);
    					if (dealerData != null)
    					{
    						int fix = 0;
    						String bs = entrustData.getValue("entrust_bs", position);
    						double buyPrice	= DataUtils.parseDoubleSafe("B".equalsIgnoreCase(bs) ? dealerData.sellPrice : dealerData.buyPrice);
    						double holdPrice = DataUtils.parseDoubleSafe(entrustData.getDisplayValue("hold_price", position));
    						int holdAmount	= DataUtils.parseIntSafe(entrustData.getDisplayValue("hold_amount", position));

    						fix = "B".equalsIgnoreCase(bs) ? 1 : -1;	
    						double profit	= DataUtils.parseDoubleSafe(dealerData.tradeUnit) * ((buyPrice - holdPrice) * holdAmount * fix);
    						value = String.valueOf(profit);
    					}
                	}
					break;
				default:
					break;
				}
                
				if ("valid_period".equals(columnNames[i]))
				{
					value = "当日有效";
				}
				else if ("charge".equals(columnNames[i]))
				{
					double fee = DataUtils.parseDoubleSafe(value);
					value = String.valueOf(fee > 0 ? -fee : fee);
				}
				else if ("hold_id".equals(columnNames[i]))
				{
					double holdId = DataUtils.parseDoubleSafe(value);
					value = holdId > 0 ? String.valueOf(value) : "-";
				}
				else 
				{
				    BaseTradePanel.colorByValue(columnNames[i], value, nameField);
				}

				StockInfo stock = JTradeActivity.getSession().getItemByCode(code);
            	String lastValue = ResponseTradeData.formatValue(columnNames[i], value, stock);
				nameField.setText(lastValue);
            }

            return convertView;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		convertView = new TextView(activity);
		return convertView;
    }
 }
