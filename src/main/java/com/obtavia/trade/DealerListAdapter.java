/*
 * Adapts a fixed array of menu labels to a ListView. A row layout is inflated only when no
 * recycled view is supplied, and the label at the given position is written into the row's name
 * TextView. Item ids are the positions themselves.
 */
package com.obtavia.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;

/**
 * 菜单列表适配器
 */
public final class DealerListAdapter extends BaseAdapter
{
	/** 菜单名称列表  */
    private String[] items		= null;
    /** Android上下文 */
    private Context	 context	= null;
    
    /**
	 * 创建菜单适配器
	 * @param context			Android上下文
	 * @param items				菜单名称列表
	 */
    public DealerListAdapter(Context context, String[] items)
    {
        super();

        // The array reference is stored, not copied, so later changes to it appear on the next
        // refresh of the list.
        this.items = items;
        this.context = context;
    }

    public final int getCount()
    {
        return items.length;
    }

    public final Object getItem(int position)
    {
        return items[position];
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        // A recycled convertView is reused when the list offers one. The label is set in both
        // branches, so a reused row never keeps the text of its earlier position.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null parent, the layout params declared on the layout's root are not applied.
            view = inflater.inflate(R.layout.dealer_list_item, null);
        }
        else
        {
            view = convertView;
        }

        TextView textView = (TextView) view.findViewById(R.id.trade_listview_item_name);
        textView.setText(items[position]);

        return view;
    }

}
