package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Options of the first drop-down filter tab (RehabilitatioPackageListActivity): like
 * ListDropDownAdapter, with the option words centred.
 */
public class GirdDropDownAdapter extends ListDropDownAdapter {

    public GirdDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
