/*
 * Shows a list of strings, one per row, each inflated fresh from bs_item_info with no view reuse.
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

public class BSAdapter extends ArrayAdapter<String> {

    public BSAdapter(@NonNull Context context, int resource,List<String> list) {
        super(context, resource,list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The resource id given to the constructor is not used here; each call ignores convertView
        // and builds a new row.
        View v= LayoutInflater.from(super.getContext()).inflate(R.layout.bs_item_info, null, false);

        TextView macText = v.findViewById(R.id.blb_mac);

        String str = super.getItem(position);

        // A null or empty item leaves the text view with whatever its layout defines.
        if (str != null && !"".equals(str)) {

            macText.setText(str);

        }


        return v;
    }

}
