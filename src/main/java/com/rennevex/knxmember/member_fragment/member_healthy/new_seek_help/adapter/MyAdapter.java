/*
 * Feeds the city index ListView two kinds of row. Items whose type is "label" use the
 * letter-heading layout and can't be tapped; every other item uses the city layout. Both layouts
 * show the item name in tv_name.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.bean.ItemBean;

import java.util.List;

/**
 * The city index rows: a letter heading (item type "label") or a city under it.
 */
public class MyAdapter extends BaseAdapter {
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_CITY = 1;
    private final List<ItemBean> itemList;
    private final Context context;

    public MyAdapter(List<ItemBean> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "label", including null, counts as a city.
        return "label".equals(itemList.get(position).getItemType()) ? TYPE_LABEL : TYPE_CITY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled label rows ignore taps and get no item-click callbacks.
        return getItemViewType(position) == TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount and getItemViewType are overridden, the ListView only passes
        // back a convertView inflated for the same type. The layout chosen at inflation therefore
        // stays right when the row is reused.
        if (convertView == null) {
            convertView = View.inflate(context, getItemViewType(position) == TYPE_LABEL
                    ? R.layout.item_city_label : R.layout.item_city, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(itemList.get(position).getItemName());
        return convertView;
    }
}
