/*
 * Adapts a list of IntelligentWearDatas to rows of the platform's single-line list layout, showing
 * each item's type name. A null list counts as zero rows, so the adapter can be built before data
 * arrives; getItem and getView read the list directly at the positions the list view asks for.
 */
package com.rennevex.knxmember.member_fragment.member_my.wearable_device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.bean.IntelligentWearDatas;

import java.util.ArrayList;

/**
 * One row per wearable device type, showing the type's name.
 */
public class IntelligentWearAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<IntelligentWearDatas> list;

    public IntelligentWearAdapter(Context context, ArrayList<IntelligentWearDatas> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list view adds the row itself
            // and the parent's layout params apply.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getType_name());
        return convertView;
    }
}
