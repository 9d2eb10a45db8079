/*
 * Shows a list of two-part strings, splitting each one across the two text views of a freshly
 * inflated blb_item_info row. The resource id passed to the constructor goes only to ArrayAdapter,
 * since this getView always inflates its own layout.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennevex.knxmember.R;

import java.util.List;

public class BlbAdapter extends ArrayAdapter<String> {

    public BlbAdapter(@NonNull Context context, int resource,List<String> list) {
        super(context, resource,list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v= LayoutInflater.from(super.getContext()).inflate(R.layout.blb_item_info, null, false);

        TextView nameText = v.findViewById(R.id.blb_name);
        TextView macText = v.findViewById(R.id.blb_mac);

        String str = super.getItem(position);

        // 每项为 "名称    MAC" 格式
        String[] str_item=str.split("    ");

        // Only an item that splits into exactly two parts fills the views; for example "lamp
        // 01" gives "lamp" and "01", while a string with no four-space gap, or with two of them,
        // leaves the layout text.
        if (nameText != null && !nameText.equals("")&&str_item.length==2) {

            nameText.setText(str_item[0]);

            macText.setText(str_item[1]);

        }


        return v;
    }

}
