/*
 * Renders each string of list as a padded TextView and colours the option at checkItemPosition;
 * setCheckItem moves that mark and redraws every visible row.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Options of one drop-down filter tab (RehabilitatioPackageListActivity): one line per option,
 * the checked one in the accent colour.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * Starts at 0, so the first option is marked before any choice; a position outside the list
     * marks none.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows made here are always plain TextViews, so a recycled view can be cast back.
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        // setPadding takes pixels, so this spacing does not scale with screen density.
        text.setPadding(40, 24, 40, 24);
        text.setText(list.get(position));
        text.setTextColor(Color.parseColor(position == checkItemPosition ? "#01B97F" : "#333333"));
        return text;
    }
}
